package com.cynemex.base.widget;

/**
 * Posted by onLoadMore with a one-second delay. Ends loading through stopLoadingMore.
 */
class LoadDoneTask implements Runnable {
    final RefreshRecyclerActivity activity;

    LoadDoneTask(RefreshRecyclerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.stopLoadingMore();
    }
}
