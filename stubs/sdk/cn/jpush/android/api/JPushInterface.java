// Stand-in for the JPush SDK's JPushInterface: never registers and delivers no push.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    // Intent extra holding a notification's custom JSON.
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    /**
     * "" means not registered.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
