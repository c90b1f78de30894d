/*
 * Runnable posted by TestFragment.onRefresh that puts the current GMT timestamp at the top of the
 * shared items list, rebinds the adapter and ends the refresh state.
 */
package com.cynemex.passenger.module.sample;

import java.util.Date;

class RefreshTask implements Runnable {
    final TestFragment fragment;

    RefreshTask(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.items.add(0, new Date().toGMTString());
        fragment.adapter.setData(fragment.items);
        fragment.finishRefresh();
    }
}
