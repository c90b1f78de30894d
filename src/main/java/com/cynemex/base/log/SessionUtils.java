package com.cynemex.base.log;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Login state of the app. Logged in means a token is stored in PrefsHelper. The login and home
 * activities are set once at application start.
 */
public class SessionUtils {
    private static Class<?> loginActivity;
    private static Class<?> homeActivity;
    private static boolean autoLogin;
    private static String nickName;

    public static void setLoginActivity(Class<?> cls) {
        loginActivity = cls;
    }

    public static void setHomeActivity(Class<?> cls) {
        homeActivity = cls;
    }

    public static void setAutoLogin(boolean auto) {
        autoLogin = auto;
    }

    public static void setNickName(String name) {
        nickName = name;
    }

    public static String getNickName() {
        return nickName;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(PrefsHelper.getInstance().getToken());
    }

    public static boolean isLoggedOut() {
        return !isLoggedIn();
    }

    /**
     * Starts the registered login activity.
     */
    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, loginActivity));
    }

    public static void startLogin(Activity activity) {
        toLogin(activity);
    }

    /**
     * True when logged in; otherwise opens the login screen and returns false.
     */
    public static boolean checkLogin(Activity activity) {
        if (isLoggedIn()) {
            return true;
        }
        toLogin(activity);
        return false;
    }
}
