// Stand-in for the Baidu Map SDK's SDKInitializer: keeps the application context, loads nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
