/*
 * Holds four numeric error codes, plus the app id, secret and OAuth token, refresh and user-info
 * endpoints of the WeChat open platform.
 */
package com.cynemex.taxicommon.helper;

public class AppConstants {
    public static final int ERROR_CODE_22000 = 22000;
    public static final int ERROR_CODE_22001 = 22001;
    public static final int ERROR_CODE_22101 = 22101;
    public static final int ERROR_CODE_22102 = 22102;

    public static final String WX_APP_ID = "";
    public static final String WX_APP_SECRET = "";
    public static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static final String WX_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    public static final String WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
}
