/*
 * Combines pull-to-refresh and load-more callbacks with methods to stop each indicator, for one
 * object to implement.
 */
package com.cynemex.base.widget.Recycler;

import android.support.v4.widget.SwipeRefreshLayout;

public interface RefreshCallback extends
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @Override
    void onRefresh();

    void stopRefreshing();
    void stopLoadingMore();

    @Override
    void onLoadMore();
}
