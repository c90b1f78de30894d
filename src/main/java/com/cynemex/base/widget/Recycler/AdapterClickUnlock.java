/*
 * Runnable posted by BaseRecyclerAdapter.tryLockClick that clears the adapter's clickLocked flag
 * when it runs.
 */
package com.cynemex.base.widget.Recycler;

class AdapterClickUnlock implements Runnable{
    final BaseRecyclerAdapter adapter;

    AdapterClickUnlock(BaseRecyclerAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void run() {
        adapter.clickLocked = false;
    }
}
