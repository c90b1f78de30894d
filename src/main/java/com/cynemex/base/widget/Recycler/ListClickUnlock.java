/*
 * Runnable that BaseListAdapter.tryLockClick posts to clear the adapter's clickLocked flag after
 * 400 ms.
 */
package com.cynemex.base.widget.Recycler;

class ListClickUnlock implements Runnable{
    final BaseListAdapter adapter;

    ListClickUnlock(BaseListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void run() {
        adapter.clickLocked = false;
    }
}
