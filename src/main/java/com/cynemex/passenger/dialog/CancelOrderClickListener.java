/*
 * Click handler that forwards the key CANCEL_ORDER with a null payload to its EventListener.
 * DialogHelper sets it on the second button of the cancel-reason dialog, below the reason list.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class CancelOrderClickListener implements View.OnClickListener {


        final EventListener listener;

        CancelOrderClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

    /**
     * 取消订单
     */
        @Override
        public void onClick(View v) {

            listener.onEvent("CANCEL_ORDER", null);
        }

}
