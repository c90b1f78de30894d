package com.cynemex.passenger.wxpay;

import android.content.Context;

import com.cynemex.taxicommon.data.entity.WxpayInfo;
import com.cynemex.taxicommon.helper.PayHelper;

/**
 * WeChat payment. The WeChat SDK offers no pay call here, so every payment reports the method as
 * unavailable (not paid).
 */
public class WxPayHelper {
    private static WxPayHelper instance;

    private WxPayHelper() {
    }

    public static WxPayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WxPayHelper.class) {
                if (instance == null) {
                    instance = new WxPayHelper();
                }
            }
        }
        return instance;
    }

    public void pay(WxpayInfo info) {
        PayHelper.getInstance().notifyPayUnavailable();
    }
}
