/*
 * Base activity that wires a RefreshLayout to a RecyclerView, registering itself as both the
 * pull-to-refresh and load-more listener. setupRecycler finds both views by id, so the content
 * view must already contain refreshLayout and recyclerView. As written, onRefresh and onLoadMore
 * only post a task to the RefreshLayout that ends its spinner one second later through
 * stopRefreshing or stopLoadingMore.
 */
package com.cynemex.base.widget;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.R;
import com.cynemex.base.widget.Recycler.RefreshCallback;
import com.cynemex.base.widget.Recycler.RefreshLayout;

public class RefreshRecyclerActivity extends BaseActivity implements RefreshCallback {
    protected RefreshLayout refreshLayout;

    protected void initLayoutManager() {
        // LinearLayoutManager with only a context lays items out vertically.
        setupRecycler(new LinearLayoutManager(this));
    }

    protected void setupRecycler(RecyclerView.LayoutManager layoutManager) {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setRecyclerView(recyclerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The same instance handles refresh and load-more, so overriding onRefresh or onLoadMore
        // replaces the one-second timers.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // 设置1s后，刷新结束
        refreshLayout.postDelayed(new RefreshDoneTask(this), 1000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // 设置1s后，加载结束
        refreshLayout.postDelayed(new LoadDoneTask(this), 1000);
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void stopLoadingMore() {
        refreshLayout.setLoading(false);
    }
}
