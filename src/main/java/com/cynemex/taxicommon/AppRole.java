package com.cynemex.taxicommon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cynemex.base.AppConfig;
import com.cynemex.base.BaseApp;

/**
 * The role of this app. This is the passenger app: it is never the driver, and the role value
 * sent as isDriver is "0".
 */
public class AppRole {

    private static final String ROLE_PASSENGER = "0";

    private static int resumedCount; // activities of the app now resumed

    /**
     * Called from Application.onCreate, before AppConfig is filled, so it reads nothing from it.
     */
    public static void init() {
        resumedCount = 0;
        Application app = (Application) BaseApp.getContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    public static boolean isDriver() {
        return false;
    }

    public static String getRoleValue() {
        return ROLE_PASSENGER;
    }

    public static String getCurrentRole() {
        return ROLE_PASSENGER;
    }

    /**
     * A passenger calls the other side directly; a driver confirms instead.
     */
    public static boolean canCallDirectly() {
        return !isDriver();
    }

    public static String getServicePhone() {
        return AppConfig.contactUsPhone;
    }

    public static String getDefaultPhone() {
        return AppConfig.contactUsPhone;
    }

    /**
     * True while any activity of the app is resumed.
     */
    public static boolean isForeground() {
        return resumedCount > 0;
    }

    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            resumedCount++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedCount--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
