// Stand-in for the BestPay plugin's entry class (obfuscated name e): records the order, never pays.
package com.bestpay.c;

import android.content.Context;

import java.util.Hashtable;

public class e {

    private static Hashtable<String, String> lastParams;

    /**
     * Starts no payment, so no "支付成功" result ever comes back: the order stays unpaid.
     */
    public static void a(Context context, Hashtable<String, String> params) {
        lastParams = new Hashtable<String, String>(params);
    }

    /**
     * Stand-in only (for tests): the parameters of the last payment request, or null before any.
     */
    public static Hashtable<String, String> getLastParams() {
        return lastParams == null ? null : new Hashtable<String, String>(lastParams);
    }
}
