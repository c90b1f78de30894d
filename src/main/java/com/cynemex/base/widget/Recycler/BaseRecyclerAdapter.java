/*
 * Base RecyclerView.Adapter that lays out headers, then data items, then footers, and encodes the
 * band in the view type. Headers get 1, 2 and so on, footers get negative numbers counted back
 * from the end, and data rows get getItemType plus EXTRA_TYPE_BASE. createHolder decodes the type
 * to wrap a stored header or footer view or to inflate getItemLayoutId, and bindHolder binds only
 * data rows before attaching click wrappers. On grid and staggered-grid layouts, every position
 * whose type is not exactly EXTRA_TYPE_BASE spans the full width. setData and addData notify the
 * whole list and then toggle the empty and content views.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.OnItemClickListener;
import com.cynemex.base.log.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends BaseViewHolder> extends
        RecyclerView.Adapter<V> implements ItemClickListener<T, V> {
    public static final int EXTRA_TYPE_BASE = 8888;

    /**
     * Receives the plain model from dispatchItemClick; while null, that method does nothing.
     */
    OnItemClickListener<T> itemClickListener;
    ItemClickListener<T, V> itemHandler;
    protected Context context;
    /**
     * Set by tryLockClick and cleared by AdapterClickUnlock 400 ms later.
     */
    protected boolean clickLocked;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();
    protected List<T> items = new ArrayList<>();

    /**
     * 列表数据为空时显示的View
     */
    protected List<View> emptyViews = new ArrayList<>();
    /**
     * 列表数据为空时隐藏的View
     */
    protected List<View> contentViews = new ArrayList<>();

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Delegates to applyFullSpan, which calls the superclass onViewAttachedToWindow first.
     */
    @Override
    public void onViewAttachedToWindow(V holder) {
        applyFullSpan(holder);
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected void dispatchItemClick(T model) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(model);
        }
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        itemHandler = this;
    }

    /**
     * Returning 0 makes RefreshLayout use its default footer layout; override to supply another.
     */
    public int getFooterLayoutId(){
        return 0;
    }

    protected final int getDataCount() {
        return items.size();
    }

    /**
     * Clears items and delegates to addData, so a null list ends empty but still notifies and
     * updates the empty state.
     */
    public void setData(List<T> data) {
        items.clear();
        addData(data);
    }

    public void addData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
        // A full notifyDataSetChanged is used even when appending, so every position, including
        // headers and footers, is refreshed.
        notifyDataSetChanged();
        updateEmptyState();
    }

    public List<T> getData(){
        return items;
    }

    protected int getItemType(int position) {
        return 0;
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    public final int getItemCount() {
        return headerViews.size() + items.size() + footerViews.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final V createHolder(ViewGroup parent, int viewType) {
        // Data types are shifted up by EXTRA_TYPE_BASE, so any lower type is a header (positive)
        // or a footer (negative).
        if (viewType < EXTRA_TYPE_BASE) {
            //headerView or footerView
            return newViewHolder(getExtraView(viewType), false);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(getItemLayoutId(), parent, false);
            // Only data rows get isItem true.
            return newViewHolder(itemView, true);
        }
    }

    public final void bindHolder(V holder, int position) {
        // Header and footer positions are skipped, and dataPos removes the header offset; with 2
        // headers, position 2 binds items.get(0).
        if (isDataPosition(position)) {
            int dataPos = position - headerViews.size();
            T item = items.get(dataPos);
            onBindItem(dataPos, item, holder);
            bindClickListeners(dataPos, item, holder);
        }
    }

    /**
     * Runs on every bind, so each click view's listener is replaced with a new
     * AdapterItemClickWrapper built from the current position, item and holder.
     */
    protected final void bindClickListeners(int position, T item, V viewHolder) {
        List<View> clickViews = viewHolder.getClickViews();
        for (int i = 0; i < clickViews.size(); i++) {
            clickViews.get(i)
                    .setOnClickListener(new AdapterItemClickWrapper(this, position, item, viewHolder));
        }
    }

    protected void showToast(int resId) {
        ToastHelper.getInstance().show(resId);
    }

    protected void showToast(String message) {
        ToastHelper.getInstance().show(message);
    }

    /**
     * An empty item list shows emptyViews and hides contentViews with GONE; otherwise the reverse.
     * addData is the caller in this class, so call it directly after registering views.
     */
    public final void updateEmptyState() {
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
     *
     * @param view 空view
     */
    public void addEmptyView(View view) {
        // Skips a view already registered; setEmptyViews copies its list without that check.
        if (!emptyViews.contains(view)) {
            emptyViews.add(view);
        }
    }

    public void removeEmptyView(View view) {
        if (emptyViews.contains(view)) {
            emptyViews.remove(view);
        }
    }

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
     * Returns true if a click is already in progress and should be dropped. Otherwise it sets
     * clickLocked and posts AdapterClickUnlock 400 ms later. new Handler() needs a Looper on the
     * calling thread, as on the main thread during a click.
     */
    protected boolean tryLockClick() {
        if (clickLocked) {
            return true;
        } else {
            clickLocked = true;
            new Handler().postDelayed(new AdapterClickUnlock(this), 400);
            return false;
        }
    }

    /**
     * Header and footer changes don't notify the adapter; they take effect on the next notify,
     * such as the one in setData.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public int getHeaderCount() {
        return headerViews == null ? 0 : headerViews.size();
    }

    public void clearHeaders() {
        headerViews.clear();
    }

    public void clearFooters() {
        footerViews.clear();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
    }

    @Override
    public final int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * Example with 2 headers, 3 items and 2 footers, a count of 7. Positions 0 and 1 give types 1
     * and 2, and positions 2 to 4 give getItemType(0) to getItemType(2) plus 8888. Positions 5 and
     * 6 give 5 - 7 = -2 and 6 - 7 = -1.
     */
    private int resolveViewType(int position) {
        if (position < headerViews.size()) {
            return position + 1;
        } else if (position >= headerViews.size() + items.size()) {
            return position - getItemCount();
        } else {
            int itemType = getItemType(position - headerViews.size());
            return itemType + EXTRA_TYPE_BASE;
        }
    }

    private boolean isDataPosition(final int position) {
        return position >= headerViews.size() && position < headerViews.size() + items.size();
    }

    /**
     * Reverses resolveViewType: type 2 gives headerViews.get(1), and with 2 footers type -2 gives
     * footerViews.get(0). Header and footer positions never yield type 0, so they don't reach the
     * null return.
     */
    private View getExtraView(int viewType) {
        if (viewType > 0) {
            return headerViews.get(viewType - 1);
        } else if (viewType < 0) {
            return footerViews.get(footerViews.size() + viewType);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set on the RecyclerView when the adapter attaches;
        // otherwise no span lookup is installed.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) lm;
            // GridSpanLookup gives one span to data rows of item type 0 and the full span count to
            // every other type.
            layoutManager.setSpanSizeLookup(new GridSpanLookup(this, layoutManager));
        }
    }

    public void applyFullSpan(V holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Same rule as the grid lookup: only data rows of item type 0 take a single column,
            // while headers, footers and other item types span the staggered grid.
            if (getItemViewType(holder.getLayoutPosition()) != EXTRA_TYPE_BASE) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * isItem is false for header and footer views and true for inflated data rows.
     */
    protected abstract V newViewHolder(View itemView, boolean isItem);

    protected abstract void onBindItem(int position, T t, V viewHolder);
    /**
     * Inflated for every data row whatever its item type, since createHolder does not pass the
     * type along.
     */
    protected abstract int getItemLayoutId();
}
