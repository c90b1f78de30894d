// Stand-in for LitePal's LitePal entry: reads assets/litepal.xml, opens its SQLite database and creates the mapped tables.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LitePal {

    private static SQLiteDatabase database;

    /**
     * Opens <dbname>.db and, for every mapped class, creates its table or adds the columns of
     * fields added since.
     */
    public static void initialize(Context context) {
        // Opens the database right away; LitePal itself only keeps the context here and creates
        // the database on first use.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String dbName = null;
        int version = 1;
        List<String> classNames = new ArrayList<String>();
        try {
            InputStream in = appContext.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        classNames.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.isEmpty()) {
            throw new IllegalStateException("litepal.xml has no dbname");
        }
        if (dbName.endsWith(".db")) {
            dbName = dbName.substring(0, dbName.length() - 3);
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = appContext.openOrCreateDatabase(dbName + ".db", Context.MODE_PRIVATE, null);
        for (String className : classNames) {
            try {
                createOrUpgradeTable(Class.forName(className, true, appContext.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mapped class not found: " + className, e);
            }
        }
        database.setVersion(version);
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return database;
    }

    /**
     * Only adds columns, never drops or retypes them, and does so on every start whatever the
     * version; LitePal's upgrade also removes the columns of deleted fields when the version
     * rises.
     */
    private static void createOrUpgradeTable(Class<?> model) {
        String table = "\"" + model.getSimpleName() + "\"";
        database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<String>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (Class<?> c = model; c != null && !c.getName().equals("org.litepal.crud.DataSupport"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                String type = sqlType(field.getType());
                String name = field.getName();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || type == null
                        || existing.contains(name.toLowerCase(Locale.ROOT))) {
                    continue;
                }
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + name + "\" " + type);
                existing.add(name.toLowerCase(Locale.ROOT));
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        // Other types, Date and char among them, get no column here, though LitePal maps those
        // too.
        return null;
    }
}
