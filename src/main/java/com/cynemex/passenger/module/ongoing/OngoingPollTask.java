package com.cynemex.passenger.module.ongoing;

import com.cynemex.base.log.Logger;

/**
 * Refreshes the order and reposts itself every POLL_INTERVAL_MS. The chain ends when orderManager is null
 * or onPause removes it.
 */
class OngoingPollTask implements Runnable {
    final OngoingOrderFragment owner;

    OngoingPollTask(OngoingOrderFragment owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.orderManager != null) {
            Logger.error("PassengerWaitingFrg --- 触发定时请求");
            owner.orderManager.refresh();
            owner.handler.postDelayed(owner.pollTask, OngoingOrderFragment.POLL_INTERVAL_MS);
        }
    }
}
