/*
 * Scroll listener that asks RefreshLayout's OnLoadListener for the next page when the last adapter
 * item becomes visible.
 */
package com.cynemex.base.widget.Recycler;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final RefreshLayout layout;
    LoadMoreScrollListener(RefreshLayout layout){
        this.layout = layout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy >= 0) {
            int totalItemCount = layout.layoutManager.getItemCount();
            int lastVisibleItemPosition = layout.layoutManager.findLastVisibleItemPosition();
            // Counts include RefreshLayout's footer. With 9 data rows plus the footer there are 10
            // items, so last visible position 9 becomes 10 and matches, and 10 >= onePageLimit 10
            // starts a load.
            if (totalItemCount >= layout.onePageLimit && ++lastVisibleItemPosition == totalItemCount) {
                if (layout.loadListener != null && layout.canLoadMore()) {
                    // loading is set first, so canLoadMore stays false on further scroll events
                    // until setLoading(false).
                    layout.setLoading(true);
                    layout.loadListener.onLoadMore();
                }
            }
        }
    }
}
