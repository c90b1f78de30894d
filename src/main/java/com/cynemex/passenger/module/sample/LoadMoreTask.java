/*
 * Runnable posted by TestFragment.onLoadMore that appends ten timestamped entries, numbered 0 to
 * 9, to the fragment's shared items list, rebinds the adapter and ends the load-more state.
 */
package com.cynemex.passenger.module.sample;

import java.util.Date;

class LoadMoreTask implements Runnable {
    final TestFragment fragment;

    LoadMoreTask(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (int i = 0; i < 10; i++) {
            fragment.items.add(new Date().toGMTString() + " " + i);
        }
        fragment.adapter.setData(fragment.items);
        fragment.finishLoadMore();
    }
}
