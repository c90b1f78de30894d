package com.cynemex.base.widget;

/**
 * Posted by onRefresh with a one-second delay. Ends refreshing through stopRefreshing.
 */
class RefreshDoneTask implements Runnable {
    final RefreshRecyclerActivity activity;

    RefreshDoneTask(RefreshRecyclerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.stopRefreshing();
    }
}
