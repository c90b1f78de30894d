package com.cynemex.base.widget.Recycler;

import android.view.View;

/**
 * Captures position and item at bind time and hands the click to the adapter's itemHandler.
 */
class AdapterItemClickWrapper implements View.OnClickListener {
    final BaseRecyclerAdapter adapter;
    final int position;
    final Object item;
    final BaseViewHolder holder;

    AdapterItemClickWrapper(BaseRecyclerAdapter adapter, int position, Object item, BaseViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        if (adapter.itemHandler != null) {
            adapter.itemHandler.onItemClick(position, item, holder, v);
        }
    }
}
