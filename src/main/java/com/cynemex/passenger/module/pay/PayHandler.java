package com.cynemex.passenger.module.pay;

import android.os.Handler;
import android.os.Message;

import com.cynemex.taxicommon.helper.JumpHelper;

class PayHandler extends Handler {

    final OrderPayFragment payFragment;

    PayHandler(OrderPayFragment payFragment) {
        this.payFragment = payFragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // 57: 支付成功
        if (msg.what == 57) {
            payFragment.toast("支付成功");

            JumpHelper.toPayFinished(payFragment.context, payFragment.orderPrice.getOrderId(), 0.0F);

            payFragment.finish();
        // 56: 支付方式不可用
        } else if (msg.what == 56) {
            payFragment.toast("该支付方式目前不可用");
            payFragment.requestReleaseCoupon();
        }
    }
}
