package com.cynemex.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cynemex.base.log.Logger;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams;
import com.cynemex.base.widget.Recycler.RefreshCallback;
import com.cynemex.base.widget.Recycler.RefreshLayout;

import java.util.HashMap;

/**
 * Base of the list screens: binds the refresh layout of rootView (refreshLayout wrapping
 * recyclerView) and drives its refresh and load-more indicators.
 */
public class BaseFragment extends BaseLostFragment implements RefreshCallback {
    protected Activity activity;
    /**
     * The refresh layout; its inner list is set up by initRecyclerView.
     */
    protected RefreshLayout refreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Binds refreshLayout and its recyclerView in rootView, with this fragment as the refresh and
     * load-more listener. Call it after rootView is inflated.
     */
    protected void initRecyclerView() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRecyclerView((RecyclerView) rootView.findViewById(R.id.recyclerView));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
    }

    protected void initViews() {
        initRecyclerView();
    }

    protected void initHeaderView() {
        initRecyclerView();
    }

    protected void requestData(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                               RequestParams params) {
        request(tag, url, method, cls, params);
    }

    protected void requestData(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                               HashMap<String, String> params) {
        request(tag, url, method, cls, params, new LoadingOptions());
    }

    protected void sendRequest(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                               RequestParams params, boolean showLoading) {
        request(tag, url, method, cls, params, showLoading);
    }

    /**
     * A next page shows the list's load-more footer rather than the loading overlay.
     */
    protected void requestNextPage(String tag, String url, RequestMethod method, Class<? extends ApiResponse> cls,
                                   RequestParams params) {
        request(tag, url, method, cls, params, false);
    }

    /**
     * True while a request of this fragment is in flight.
     */
    protected boolean isRequesting() {
        return !calls.isEmpty();
    }

    /**
     * A failed request also ends the refresh or load-more it was sent for.
     */
    @Override
    public void onFailure(ApiResponse response, LoadingOptions options) {
        super.onFailure(response, options);
        stopIndicators();
    }

    @Override
    public void onError(String message, LoadingOptions options) {
        super.onError(message, options);
        stopIndicators();
    }

    private void stopIndicators() {
        if (refreshLayout != null) {
            stopRefreshing();
            stopLoadingMore();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Ends pull-to-refresh.
     */
    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Ends load-more.
     */
    @Override
    public void stopLoadingMore() {
        refreshLayout.setLoading(false);
    }

    public void finishRefresh() {
        stopRefreshing();
    }

    public void finishLoadMore() {
        stopLoadingMore();
    }

    protected void onFirstPageLoaded() {
        stopRefreshing();
    }

    protected void onNextPageLoaded() {
        stopLoadingMore();
    }

    /**
     * True: the last page is loaded, and load-more stops.
     */
    protected void setNoMore(boolean noMore) {
        refreshLayout.setHasNoMoreData(noMore);
    }

    /**
     * The opposite of setNoMore: false means there is no more data.
     */
    protected void setHasMore(boolean hasMore) {
        refreshLayout.setHasNoMoreData(!hasMore);
    }

    protected void logEvent(String event) {
        Logger.d(getClass().getSimpleName() + " --- " + event);
    }
}
