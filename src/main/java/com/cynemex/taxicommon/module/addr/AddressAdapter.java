/*
 * Lists address rows for the address page, either the cached history or the latest search results,
 * in a single row layout. The list is replaced through setList, which also records which of the
 * two kinds is showing; that flag later decides whether a clicked address is saved to history as
 * new or updated as existing. Each overridden base hook delegates to an overridable method, so a
 * subclass can change holder creation, binding or click handling.
 */
package com.cynemex.taxicommon.module.addr;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.helper.AddressUtils;

import java.util.List;

public class AddressAdapter extends BaseRecyclerAdapter<AddressInfo, AddressViewHolder> {

    /**
     * Set on every setList call and read only by handleItemClick.
     */
    private boolean showingSearchResults;

    public AddressAdapter(Context context) {
        super(context);
    }

    public void showHistory(List<AddressInfo> results) {
        setList(results, false);
    }

    public void showSearchResults(List<AddressInfo> results) {
        setList(results, true);
    }

    public void setList(List<AddressInfo> list, boolean showingSearchResults) {
        this.showingSearchResults = showingSearchResults;
        super.setData(list);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.lay_address_item;
    }

    @Override
    protected int getItemType(int position) {
        // Every row uses the same layout, so a single view type of 0 is returned.
        return 0;
    }

    @Override
    protected AddressViewHolder newViewHolder(View itemView, boolean isItem) {
        return createHolder(itemView, isItem);
    }

    protected AddressViewHolder createHolder(View view, boolean isItem) {
        return new AddressViewHolder(view, isItem);
    }

    @Override
    protected void onBindItem(int position, AddressInfo data, AddressViewHolder holder) {
        bindItem(position, data, holder);
    }

    protected void bindItem(int position, AddressInfo data, AddressViewHolder holder) {
        holder.bind(data);

        // Only the last row hides its divider and shows the bottom layout; with three items, rows
        // 0 and 1 get dividers and row 2 gets the bottom layout.
        if (position == getDataCount() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);

        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, AddressInfo object, AddressViewHolder holder, View view) {
        handleItemClick(position, object, holder, view);
    }

    public void handleItemClick(int position, AddressInfo object, AddressViewHolder holder, View view) {
        // The click is handled only when tryLockClick returns false, and the listener is notified
        // before history is touched.
        if (!tryLockClick()) {
            dispatchItemClick(object);

            if (showingSearchResults) {
                AddressUtils.saveHistoryAddress(object);
            } else {
                AddressUtils.updateHistoryAddress(object);
            }
        }
    }
}
