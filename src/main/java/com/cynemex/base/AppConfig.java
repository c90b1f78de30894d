package com.cynemex.base;

/**
 * App-wide settings. The application fills the fields from its BuildConfig at start-up.
 */
public class AppConfig {
    public static String packageName;
    public static boolean debug;
    public static String host;
    public static String debugHost;
    public static boolean logEnabled;
    public static String contactUsPhone;
    public static String iflytekAppId;
    public static String wxAppId;

    /**
     * On: a finished, unpaid order opens the pay screen. Off: the ongoing screen settles the fare
     * itself. Tests may switch it.
     */
    public static boolean payFlowEnabled = true;

    /**
     * The guide pages are shown on the first start.
     */
    public static boolean isGuideEnabled() {
        return true;
    }

    public static boolean isIntroEnabled() {
        return false;
    }

    public static boolean isTourEnabled() {
        return false;
    }

    public static boolean isPayFlowEnabled() {
        return payFlowEnabled;
    }
}
