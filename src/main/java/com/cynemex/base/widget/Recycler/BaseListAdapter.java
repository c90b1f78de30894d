/*
 * Holds a list of items plus header and footer views and shows them through a private inner
 * RecyclerView.Adapter, returned by getAdapter, rather than being an adapter itself. The inner
 * adapter sorts positions into three bands of view types: header types start at 10000, footer
 * types start at 20000, and data types come from getItemType. createHolder reads the band back to
 * wrap a stored header or footer view, or to inflate getLayoutId for a data row. Data rows are
 * bound through onBindItem. Each of the holder's click views then gets an ItemClickWrapper that
 * forwards taps to itemListener. setData refreshes the list and then toggles the empty and content
 * views.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends BaseViewHolder> implements ItemClickListener<T, V> {
    private static final int HEADER_TYPE_BASE = 10000;
    private static final int FOOTER_TYPE_BASE = 20000;

    private static String TAG = "bin-->";

    private RecyclerView.Adapter innerAdapter;
    ItemClickListener<T, V> itemListener;
    protected BaseActivity activity;
    protected boolean clickLocked;

    /**
     * Pass this, not the BaseListAdapter, to RecyclerView.setAdapter; the same instance is
     * returned every time because innerAdapter is only assigned in the constructor.
     */
    public RecyclerView.Adapter getAdapter() {
        return innerAdapter;
    }

    public BaseListAdapter(Context context) {
        innerAdapter = new InnerAdapter();
        // Throws ClassCastException unless the context is a BaseActivity; the activity is also the
        // inflater context for data rows.
        this.activity = (BaseActivity) context;
        // Clicks reach itemListener, so by default they land in this adapter's onItemClick; code
        // in the package may point the field elsewhere.
        this.itemListener = this;
    }

    protected List<T> items = new ArrayList<>();

    protected int getDataCount() {
        return items.size();
    }

    /**
     * Replaces the contents: items is cleared first, a null list leaves it empty, and the full
     * notify refreshes every position.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        innerAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    public List<T> getData(){
        return items;
    }

    /**
     * Header and footer changes here don't notify innerAdapter; they appear after the next notify,
     * such as the one in setData.
     */
    public boolean addHeaderView(View view) {
        return headerViews.add(view);
    }

    public boolean removeHeaderView(View view) {
        return headerViews.remove(view);
    }

    public void clearHeaders() {
        headerViews.clear();
    }

    public boolean addFooterView(View view) {
        return footerViews.add(view);
    }

    public boolean removeFooterView(View view) {
        return footerViews.remove(view);
    }

    public void clearFooters() {
        footerViews.clear();
    }

    protected int getItemId(int position) {
        return 0;
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * 列表数据为空时显示的View
     */
    protected List<View> emptyViews = new ArrayList<>();
    /**
     * 列表数据为空时隐藏的View
     */
    protected List<View> contentViews = new ArrayList<>();

    /**
     * Data view types must stay below 10000, since createHolder treats any type at or above 10000
     * as a header and at or above 20000 as a footer.
     */
    protected int getItemType(int position) {
        return 0;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract V createViewHolder(View view, int viewType);

    protected abstract void onBindItem(int position, T t, V viewHolder);

    /**
     * Runs on each bind and replaces the listener on every click view with a new wrapper holding
     * the current data position and item, so a recycled holder reports the row it is bound to now.
     */
    protected void bindClickListeners(int position, T t, V viewHolder) {
        List<View> clickViews = viewHolder.getClickViews();
        for (int i = 0; i < clickViews.size(); i++) {
            clickViews.get(i).setOnClickListener(new ItemClickWrapper(this, position, t, viewHolder));
        }
    }

    protected void showToast(int resId) {
        ToastHelper.getInstance().show(resId);
    }

    protected void showToast(String message) {
        ToastHelper.getInstance().show(message);
    }

    /**
     * An empty item list shows the empty views and hides the content views with GONE; otherwise
     * the reverse. setData is the only caller in this class, so call it yourself after registering
     * views.
     */
    public void updateEmptyState() {
        if (items.isEmpty()) {
            for (int i = 0; i < emptyViews.size(); i++) {
                emptyViews.get(i).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < contentViews.size(); i++) {
                contentViews.get(i).setVisibility(View.GONE);
            }
        }else {
            for (int i = 0; i < emptyViews.size(); i++) {
                emptyViews.get(i).setVisibility(View.GONE);
            }
            for (int i = 0; i < contentViews.size(); i++) {
                contentViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加当列表数据为空时显示的View
     */
    public void addEmptyView(View view) {
        // Ignores a view already registered; setEmptyViews copies its list without that check.
        if (!emptyViews.contains(view)) {
            emptyViews.add(view);
        }
    }

    public void removeEmptyView(View view) {
        if (emptyViews.contains(view)) {
            emptyViews.remove(view);
        }
    }

    /**
     * Replaces all registered views, and null leaves the list empty; visibility stays as it is
     * until updateEmptyState runs.
     */
    public void setEmptyViews(List<View> views) {
        emptyViews.clear();
        if (views != null) {
            emptyViews.addAll(views);
        }
    }

    /**
     * 添加当列表数据为空时隐藏的View
     */
    public void addContentView(View view) {
        if (!contentViews.contains(view)) {
            contentViews.add(view);
        }
    }

    public void removeContentView(View view) {
        if (contentViews.contains(view)) {
            contentViews.remove(view);
        }
    }

    public void setContentViews(List<View> views) {
        contentViews.clear();
        if (views != null) {
            contentViews.addAll(views);
        }
    }

    /**
     * Returns true while a click is already being handled, so the caller should drop it. Otherwise
     * it locks and posts a ListClickUnlock that clears the lock 400 ms later. new Handler() binds
     * to the calling thread's Looper, so this must run on a thread that has one, such as the main
     * thread during a click.
     */
    protected boolean tryLockClick() {
        if (clickLocked) {
            return true;
        } else {
            clickLocked = true;
            new Handler().postDelayed(new ListClickUnlock(this), 400);
            return false;
        }
    }

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    private class InnerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Headers come first, then data, then footers; 1 header, 3 items and 2 footers give 6.
            int num = getDataCount() + headerViews.size() + footerViews.size();
            Logger.debug(TAG, "InnerAdapter#getItemCount(): " + num);
            return num;
        }

        public BaseViewHolder createHolder(ViewGroup parent,
                                           int viewType) {
            Logger.debug(TAG, "InnerAdapter#onCreateViewHolder(): viewTyp" + viewType);
            BaseViewHolder viewHolder;
            // The footer check comes first because footer types are also at or above
            // HEADER_TYPE_BASE; type 20001 picks footer index 1, and type 10000 picks header index
            // 0.
            if (viewType >= FOOTER_TYPE_BASE) {
                // Header and footer holders use bindView false, so the supplied view keeps its own
                // id and gets no click views.
                viewHolder = new DefaultViewHolder(footerViews.get(viewType - FOOTER_TYPE_BASE), false);
            } else if (viewType >= HEADER_TYPE_BASE) {
                viewHolder = new DefaultViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE), false);
            } else {
                int layoutId = getLayoutId(viewType); // Data type
                // The parent supplies layout params, but the view is not attached, since
                // RecyclerView adds it itself.
                View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                viewHolder = BaseListAdapter.this.createViewHolder(view, viewType);
            }
            return viewHolder;
        }

        public void bindHolder(BaseViewHolder holder, int position) {
            Logger.debug(TAG, "InnerAdapter#onBindViewHolder(): " + "position:" + position);
            // Only data rows are bound, and header and footer views show as supplied. The cast to
            // V holds because data holders come from createViewHolder.
            if (position >= headerViews.size() && position < headerViews.size() + getDataCount()) {
                int dataPos = position - headerViews.size();
                T item = items.get(dataPos);
                onBindItem(dataPos, item, (V) holder);
                bindClickListeners(dataPos, item, (V) holder);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 1 header, 3 items and 2 footers: position 0 gives 10000, positions 1 to
            // 3 give getItemType(0) to getItemType(2), position 4 gives 20000 and position 5 gives
            // 20001.
            int type;
            if (position < headerViews.size()) {
                type = HEADER_TYPE_BASE + position;
            } else if (position < headerViews.size() + getDataCount()) {
                type = getItemType(position - headerViews.size()); // Data type
            } else {
                type = FOOTER_TYPE_BASE + position - (headerViews.size() + getDataCount());
            }
            Logger.debug(TAG, "InnerAdapter#getItemViewType(): " + "position:" + position + " viewType:" + type);
            return type;
        }
    }

    /**
     * Plain holder for header and footer views; bindView false skips initViews.
     */
    private static class DefaultViewHolder extends BaseViewHolder {
        public DefaultViewHolder(View itemView, boolean bindView) {
            super(itemView, bindView);
        }
    }


}
