/*
 * One animation step: advances the LoadingView's index modulo 4, refreshes its items and posts the
 * next step.
 */
package com.cynemex.base.loading;

class LoadingTicker implements Runnable {
    final LoadingView loadingView;

    LoadingTicker(LoadingView view) {
        loadingView = view;
    }

    public void run() {
        // stop clears startTime, so a tick that still runs afterward ends the chain.
        if (loadingView.startTime != 0L) {
            loadingView.currentIndex++;
            loadingView.currentIndex = loadingView.currentIndex % 4;
            loadingView.refreshItems();

            loadingView.postTick();
        }
    }
}
