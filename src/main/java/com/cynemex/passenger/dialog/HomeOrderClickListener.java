/*
 * Handles the order-status popup button. It opens OrderDetailAty for the stored order, closes the
 * current dialog through the base helper's dismiss, and calls the home callback's onAction only
 * when the order is waiting.
 */
package com.cynemex.passenger.dialog;

import android.content.Context;
import android.view.View;

import com.cynemex.base.log.DialogHelper;
import com.cynemex.passenger.module.home.HomeCallback;
import com.cynemex.taxicommon.data.bean.OrderStatusBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

final class HomeOrderClickListener implements View.OnClickListener {

    final OrderStatusBean.HomeOrderStatus status;
    final Context context;
    final HomeCallback callback;

    HomeOrderClickListener(OrderStatusBean.HomeOrderStatus status, Context context, HomeCallback callback) {
        this.status = status;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The order was checked as non-null when the popup was built. isWaiting is read once, so
        // the flag passed to OrderDetailAty and the callback decision always agree.
        OrderInfo order = status.getOrder();
        boolean isWaiting = order.isWaiting();
        OrderDetailAty.start(context, order, isWaiting);
        DialogHelper.dismiss();
        if (isWaiting)
            callback.onAction();
    }
}
