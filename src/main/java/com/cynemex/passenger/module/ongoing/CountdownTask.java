/*
 * One-second tick of the waiting countdown. It lowers countdownMillis by 1000, refreshes the
 * countdown view and surcharge warning, then reposts itself until tickTask is removed.
 */
package com.cynemex.passenger.module.ongoing;

class CountdownTask implements Runnable {
    final WaitingOrderFragment owner;

    CountdownTask(WaitingOrderFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.countdownMillis -= 1000L;
        boolean alreadyShowNotice = owner.viewHolder.checkCountdown(owner.countdownMillis);
        owner.updateCountdownView(alreadyShowNotice, false);
        owner.viewHolder.warnIfNeeded(owner.countdownMillis, owner.surcharge);

        owner.handler.postDelayed(owner.tickTask, WaitingOrderFragment.TICK_INTERVAL_MS);
    }
}
