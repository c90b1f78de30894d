package com.cynemex.taxicommon.helper;

import com.cynemex.base.log.Logger;
import com.cynemex.passenger.pay.Md5Utils;

/**
 * Signs the verification-code request: upper-case MD5 hex of mobile + nonce. The server checks
 * it the same way.
 */
public class SignUtils {

    public static String sign(String mobile, String nonce) {
        try {
            return Md5Utils.md5Hex(mobile + nonce);
        } catch (Exception e) {
            Logger.error("SignUtils --- " + e.getMessage());
            return "";
        }
    }
}
