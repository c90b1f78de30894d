/*
 * SwipeRefreshLayout that adds load-more paging to a RecyclerView it is given. setRecyclerView
 * must come first: it installs a vertical LinearLayoutManager and the LoadMoreScrollListener.
 * setAdapter then appends a footer holding the load-more and loading texts before attaching the
 * adapter. The scroll listener reads layoutManager, onePageLimit, loadListener and canLoadMore
 * directly and switches the footer through setLoading. Further loads stay blocked until
 * setLoading(false) is called.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.R;
import com.cynemex.base.log.Logger;

public class RefreshLayout extends SwipeRefreshLayout {

    private Context context;
    private RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    TextView loadMoreText;
    TextView loadingText;
    private boolean loadDisabled;
    /**
     * 单页加载上限
     */
    int onePageLimit = 10;
    OnLoadListener loadListener;
    private boolean loading;
    /**
     * 没有更多数据
     */
    private boolean noMoreData;

    private RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        // The footer is added before the adapter is attached so the first item count includes it;
        // each call appends another footer to the given adapter.
        addFooter(adapter);
        recyclerView.setAdapter(adapter);
    }

    private void addFooter(BaseRecyclerAdapter adapter) {
        try {
            int layoutId = adapter.getFooterLayoutId();
            if (layoutId == 0) {
                layoutId = R.layout.lay_refresh_footer;
            }

            // Inflated with no parent, so the root's layout_ attributes are dropped. A layout
            // lacking tvLoadMore or tvLoading throws below; the exception is logged and no footer
            // is added.
            final View footer = LayoutInflater.from(context).inflate(layoutId, null);
            loadMoreText = (TextView) footer.findViewById(R.id.tvLoadMore);
            loadingText = (TextView) footer.findViewById(R.id.tvLoading);
            loadMoreText.setVisibility(INVISIBLE);
            loadingText.setVisibility(INVISIBLE);
            loadingText.setText(R.string.base_loading);

            adapter.addFooterView(footer);
        }catch (Exception e){
            Logger.e("RefreshLayout --- addFooterView出现异常！");
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Replaces any layout manager already set; the scroll listener reads this
        // LinearLayoutManager.
        layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    public void setOnePageLimit(int num) {
        // Values below 1 become 1, so 0 or -5 both give 1.
        onePageLimit = num < 1 ? 1 : num;
    }

    final boolean canLoadMore() {
        // Blocks loading during a pull refresh, while disabled, while a load runs, and after
        // no-more-data is set.
        return !isRefreshing() && !loadDisabled && !loading && !noMoreData;
    }

    public void setLoadDisable(boolean disable) {
        loadDisabled = disable;
        if (loadDisabled) {
            recyclerView.removeOnScrollListener(scrollListener);
        }else {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        void onLoadMore();
    }

    public void scrollToTop() {
        layoutManager.scrollToPosition(0);
    }

    /**
     * Both texts sit in the same footer: while loading only the loading text shows, otherwise only
     * the load-more text.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            loadingText.setVisibility(VISIBLE);
            loadMoreText.setVisibility(INVISIBLE);
        }else {
            loadingText.setVisibility(INVISIBLE);
            loadMoreText.setVisibility(VISIBLE);
        }
    }

    public void setHasNoMoreData(boolean noMoreData) {
        // The flag alone blocks canLoadMore, and the text only changes if setAdapter added a
        // footer.
        this.noMoreData = noMoreData;
        if (loadMoreText != null) {
            int res = noMoreData ? R.string.base_has_nomore_data : R.string.base_load_more;
            loadMoreText.setText(res);
        }
    }

    public void setLoadMoreVisibility(int visibility) {
        if (loadMoreText != null) {
            loadMoreText.setVisibility(visibility);
        }
    }
}
