package com.cynemex.taxicommon.module.alipay;

import android.content.Context;

import com.cynemex.taxicommon.helper.PayHelper;

/**
 * Alipay payment. No Alipay SDK is in the app, so every payment reports "not paid" (56 to the
 * PayHelper handler); 57 would be a real success.
 */
public class AlipayHelper {
    private static AlipayHelper instance;

    public static synchronized AlipayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlipayHelper();
        }
        return instance;
    }

    public void pay(String orderString) {
        PayHelper.getInstance().notifyPayUnavailable();
    }
}
