/*
 * Reads and writes the passenger's driver count in a private preferences file named PConfig.
 */
package com.cynemex.passenger.dialog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 乘客相关的配置项,配置数据保存在本地
 */
public class PConfigUtils {
    private static final String PREFS_NAME = "PConfig";
    private static final String KEY_DRIVER_COUNT = "driverCnt";

    public static int getDriverCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 until setDriverCount has stored a value.
        return sp.getInt(KEY_DRIVER_COUNT, 0);
    }

    public static void setDriverCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_DRIVER_COUNT, count);
        // commit writes to disk before returning, blocking the calling thread.
        editor.commit();
    }
}
