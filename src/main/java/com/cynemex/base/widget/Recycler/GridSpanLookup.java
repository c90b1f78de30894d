package com.cynemex.base.widget.Recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * Data rows of item type 0 take one span. Headers, footers and other item types take
 * layoutManager.getSpanCount().
 */
class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final BaseRecyclerAdapter adapter;
    final GridLayoutManager layoutManager;

    GridSpanLookup(BaseRecyclerAdapter adapter, GridLayoutManager layoutManager){
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == BaseRecyclerAdapter.EXTRA_TYPE_BASE
                ? 1 : layoutManager.getSpanCount();
    }
}
