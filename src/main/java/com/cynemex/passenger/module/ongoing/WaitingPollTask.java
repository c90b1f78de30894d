/*
 * Refreshes the waiting order and reposts itself every POLL_INTERVAL_MS; the chain stops when
 * orderManager is null or onDestroyView removes pollTask.
 */
package com.cynemex.passenger.module.ongoing;

import com.cynemex.base.log.Logger;

class WaitingPollTask implements Runnable {
    final WaitingOrderFragment owner;

    WaitingPollTask(WaitingOrderFragment owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.orderManager != null) {
            Logger.debug("PassengerWaitingFrg --- 触发定时请求");
            owner.orderManager.refresh();
            owner.handler.postDelayed(owner.pollTask, WaitingOrderFragment.POLL_INTERVAL_MS);
        }
    }
}
