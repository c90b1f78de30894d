/*
 * Handles message 50 from DelayedMessageTask by sending CANCEL_WAITING through the order manager
 * and closing the loading dialog; other messages only reach the base Handler.
 */
package com.cynemex.passenger.module.ongoing;

import android.os.Handler;
import android.os.Message;

import com.cynemex.base.log.DialogHelper;

class WaitingHandler extends Handler {
    final WaitingOrderFragment owner;

    WaitingHandler(WaitingOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 50) {
            owner.orderManager.sendAction("CANCEL_WAITING", null);
            DialogHelper.dismissLoading();
        }
    }
}
