// Stand-in for MobTools' R utility (not a resource class): the cache folder used for share images.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {

    /**
     * <cacheDir>/mob/ (plus <name>/), created if needed; always ends with a separator.
     */
    public static String getCachePath(Context context, String name) {
        File dir = new File(context.getCacheDir(), "mob");
        if (name != null) {
            dir = new File(dir, name);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
