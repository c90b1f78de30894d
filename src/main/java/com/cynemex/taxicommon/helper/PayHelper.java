/*
 * Forwards payment outcomes as empty Handler messages through a lazily created singleton. Payment
 * code calls a notify method, and the pay screen registers its Handler with setHandler.
 */
package com.cynemex.taxicommon.helper;

import android.os.Handler;

/**
 * Reports the outcome of a payment to the pay screen's handler: 57 paid, 56 the method is not
 * available.
 */
public class PayHelper {

    public static final int MSG_PAY_SUCCESS = 57;
    public static final int MSG_PAY_UNAVAILABLE = 56;

    private static PayHelper instance;

    private Handler handler;

    private PayHelper() {
    }

    public static PayHelper getInstance() {
        // The outer check skips the lock once an instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (PayHelper.class) {
                if (instance == null) {
                    instance = new PayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only one handler is kept. A later call replaces the earlier one, and passing null stops
     * delivery.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void notifyPaySuccess() {
        send(MSG_PAY_SUCCESS);
    }

    public void notifyPayUnavailable() {
        send(MSG_PAY_UNAVAILABLE);
    }

    private void send(int what) {
        // Without a handler the outcome is silently dropped, so a notify call before setHandler is
        // lost.
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
