package com.cynemex.passenger;

/**
 * Build settings, read by reflection in AndroidApplication. Both hosts point at this
 * machine: the stand-in server in stubs/server listens on 127.0.0.1:8443.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String HOST = "127.0.0.1:8443";
    public static final String DEBUG_HOST = "127.0.0.1:8443";
    public static final boolean LOG_ENABLED = true;
    public static final String CONTACT_US_PHONE = "4000000000";
    public static final String IFLYTEK_APPID = "";
    public static final String WX_APPID = "";
}
