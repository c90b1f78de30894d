/*
 * Auto-cancel delay: sends message 50, which WaitingHandler turns into a CANCEL_WAITING action.
 */
package com.cynemex.passenger.module.ongoing;

/** 延迟发送的 Handler Message。*/
class DelayedMessageTask implements Runnable {
    final WaitingOrderFragment owner;

    DelayedMessageTask(WaitingOrderFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.handler.sendEmptyMessage(50);
    }
}
