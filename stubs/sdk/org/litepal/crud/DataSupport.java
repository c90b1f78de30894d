// Stand-in for LitePal 1.x's DataSupport: model rows stored in SQLite, one table per model class, values bound as parameters.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

    // Row id once saved or loaded; 0 before.
    private long baseObjId;

    /**
     * conditions[0] is a WHERE clause with ? placeholders, the rest bind in order (null binds NULL);
     * no conditions deletes every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        columns(db, modelClass);
        SQLiteStatement statement = db.compileStatement("DELETE FROM " + table(modelClass) + whereClause(conditions));
        try {
            bindConditions(statement, 1, conditions);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * Inserts the row the first time, then updates the same row.
     */
    public boolean save() {
        // Ends in true whenever it returns; a failing statement throws instead, whereas LitePal's
        // save() catches the failure and returns false.
        SQLiteDatabase db = LitePal.getDatabase();
        // Writes only fields that have a column, so a field holding another model, which LitePal
        // saves as an association, is not stored.
        List<Field> fields = valueColumns(columns(db, getClass()));
        if (baseObjId > 0 && fields.isEmpty()) {
            return true;
        }
        StringBuilder sql = new StringBuilder();
        if (baseObjId > 0) {
            sql.append("UPDATE ").append(table(getClass())).append(" SET ");
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i > 0 ? ", " : "").append('"').append(fields.get(i).getName()).append("\"=?");
            }
            sql.append(" WHERE id=?");
        } else {
            sql.append("INSERT INTO ").append(table(getClass())).append(" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i > 0 ? ", " : "").append('"').append(fields.get(i).getName()).append('"');
                marks.append(i > 0 ? ", ?" : "?");
            }
            sql.append(") VALUES (").append(marks).append(')');
            if (fields.isEmpty()) {
                sql.setLength(0);
                sql.append("INSERT INTO ").append(table(getClass())).append(" DEFAULT VALUES");
            }
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            for (int i = 0; i < fields.size(); i++) {
                bind(statement, i + 1, get(fields.get(i), this));
            }
            if (baseObjId > 0) {
                statement.bindLong(fields.size() + 1, baseObjId);
                statement.executeUpdateDelete();
            } else {
                setRowId(this, statement.executeInsert());
            }
        } finally {
            statement.close();
        }
        return true;
    }

    /**
     * Sets this object's non-default fields (not null, 0 or false; never id) on every matching row.
     */
    public int updateAll(String... conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        List<Field> fields = new ArrayList<Field>();
        List<Object> values = new ArrayList<Object>();
        for (Field field : valueColumns(columns(db, getClass()))) {
            Object value = get(field, this);
            if (value == null || Boolean.FALSE.equals(value)
                    || (value instanceof Number && ((Number) value).doubleValue() == 0)) {
                continue;
            }
            fields.add(field);
            values.add(value);
        }
        if (fields.isEmpty()) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(table(getClass())).append(" SET ");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i > 0 ? ", " : "").append('"').append(fields.get(i).getName()).append("\"=?");
        }
        SQLiteStatement statement = db.compileStatement(sql.append(whereClause(conditions)).toString());
        try {
            for (int i = 0; i < values.size(); i++) {
                bind(statement, i + 1, values.get(i));
            }
            bindConditions(statement, values.size() + 1, conditions);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes this object's row: 1, or 0 when it was never saved.
     */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        // Removes only this object's own row; LitePal's delete() also deals with the rows
        // associated with this model.
        SQLiteStatement statement = db.compileStatement("DELETE FROM " + table(getClass()) + " WHERE id=?");
        try {
            statement.bindLong(1, baseObjId);
            int count = statement.executeUpdateDelete();
            baseObjId = 0;
            return count;
        } finally {
            statement.close();
        }
    }

    static <T> List<T> findRows(Class<T> modelClass, final String[] conditions) {
        SQLiteDatabase db = LitePal.getDatabase();
        List<Field> fields = columns(db, modelClass);
        // A factory binds the arguments itself, so a null argument binds NULL instead of throwing.
        SQLiteDatabase.CursorFactory factory = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bindConditions(query, 1, conditions);
                return new SQLiteCursor(driver, editTable, query);
            }
        };
        Cursor cursor = db.rawQueryWithFactory(factory,
                "SELECT * FROM " + table(modelClass) + whereClause(conditions) + " ORDER BY id", null, null);
        List<T> rows = new ArrayList<T>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            int idIndex = cursor.getColumnIndex("id");
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, row);
                    }
                }
                setRowId((DataSupport) row, cursor.getLong(idIndex));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static String table(Class<?> modelClass) {
        return "\"" + modelClass.getSimpleName() + "\"";
    }

    private static String whereClause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].isEmpty()) {
            return "";
        }
        return " WHERE " + conditions[0];
    }

    private static void bindConditions(SQLiteProgram program, int firstIndex, String[] conditions) {
        if (conditions == null) {
            return;
        }
        for (int i = 1; i < conditions.length; i++) {
            bind(program, firstIndex + i - 1, conditions[i]);
        }
    }

    private static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Double || value instanceof Float) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            program.bindLong(index, (Boolean) value ? 1 : 0);
        } else {
            program.bindString(index, value.toString());
        }
    }

    // The model's fields that have a column in its table; an unmapped model has no table.
    private static List<Field> columns(SQLiteDatabase db, Class<?> modelClass) {
        Set<String> names = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table(modelClass) + ")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        if (names.isEmpty()) {
            throw new IllegalStateException(modelClass.getName() + " is not mapped in litepal.xml");
        }
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && names.contains(field.getName().toLowerCase(Locale.ROOT))) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    // Every column but id, which the database assigns.
    private static List<Field> valueColumns(List<Field> fields) {
        List<Field> values = new ArrayList<Field>();
        for (Field field : fields) {
            if (!field.getName().equalsIgnoreCase("id")) {
                values.add(field);
            }
        }
        return values;
    }

    private static Object get(Field field, Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object obj) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                field.set(obj, null);
            }
        } else if (t == String.class) {
            field.set(obj, cursor.getString(index));
        } else if (t == double.class || t == Double.class) {
            field.set(obj, cursor.getDouble(index));
        } else if (t == float.class || t == Float.class) {
            field.set(obj, cursor.getFloat(index));
        } else if (t == int.class || t == Integer.class) {
            field.set(obj, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(obj, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(obj, cursor.getShort(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(obj, cursor.getInt(index) != 0);
        }
    }

    // Remembers the row id, and copies it into a model field named id if there is one.
    private static void setRowId(DataSupport model, long rowId) {
        model.baseObjId = rowId;
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    try {
                        Class<?> t = field.getType();
                        if (t == long.class || t == Long.class) {
                            field.set(model, rowId);
                        } else if (t == int.class || t == Integer.class) {
                            field.set(model, (int) rowId);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }
}
