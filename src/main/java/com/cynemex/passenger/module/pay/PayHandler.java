/*
 * Receives PayHelper messages for OrderPayFragment. On success it toasts, opens the pay-finished
 * page for the order and closes the fragment. When a payment method is unavailable it toasts and
 * releases any selected coupon.
 */
package com.cynemex.passenger.module.pay;

import android.os.Handler;
import android.os.Message;

import com.cynemex.taxicommon.helper.JumpHelper;
import com.cynemex.taxicommon.helper.PayHelper;

class PayHandler extends Handler {

    final OrderPayFragment payFragment;

    PayHandler(OrderPayFragment payFragment) {
        this.payFragment = payFragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // 支付成功
        if (msg.what == PayHelper.MSG_PAY_SUCCESS) {
            payFragment.toast("支付成功");

            JumpHelper.toPayFinished(payFragment.context, payFragment.orderPrice.getOrderId(), 0.0F);

            payFragment.finish();
        // 支付方式不可用
        } else if (msg.what == PayHelper.MSG_PAY_UNAVAILABLE) {
            payFragment.toast("该支付方式目前不可用");
            payFragment.requestReleaseCoupon();
        }
    }
}
