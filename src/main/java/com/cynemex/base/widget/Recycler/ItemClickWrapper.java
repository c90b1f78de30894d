/*
 * Click listener that BaseListAdapter creates for each click view on every bind. It carries that
 * bind's data position, item and holder, and hands them with the tapped view to the adapter's
 * itemListener.
 */
package com.cynemex.base.widget.Recycler;

import android.view.View;

class ItemClickWrapper implements View.OnClickListener {
    final BaseListAdapter adapter;
    final int position;
    final Object item;
    final BaseViewHolder holder;

    ItemClickWrapper(BaseListAdapter adapter, int position, Object item, BaseViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(position, item, holder, v);
        }
    }
}
