/*
 * Selects the first currentIndex items of the LoadingView and deselects the rest, so index 0
 * lights none and 3 lights all three; refreshItems runs it on the UI thread.
 */
package com.cynemex.base.loading;

import android.view.View;

class LoadingItemUpdater implements Runnable {
    final LoadingView loadingView;

    LoadingItemUpdater(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void run() {
        for (int i = 0; i < loadingView.viewList.size(); i++) {
            View view = loadingView.viewList.get(i);
            if (i < loadingView.currentIndex) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }
}
