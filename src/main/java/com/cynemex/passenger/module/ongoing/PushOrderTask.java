/*
 * Sends PUSH with the pending flag and then clears it, so later pushes carry false until RECALL
 * sets it again. It reposts every PUSH_INTERVAL_MS while orderManager exists.
 */
package com.cynemex.passenger.module.ongoing;

import com.cynemex.base.log.Logger;

class PushOrderTask implements Runnable {
    final WaitingOrderFragment owner;

    PushOrderTask(WaitingOrderFragment owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.orderManager != null) {
            Logger.debug("PassengerWaitingFrg --- 推送订单");
            owner.orderManager.sendAction("PUSH", owner.pushPending);
            owner.pushPending = false;
            owner.handler.postDelayed(owner.pushTask, WaitingOrderFragment.PUSH_INTERVAL_MS);
        }
    }
}
