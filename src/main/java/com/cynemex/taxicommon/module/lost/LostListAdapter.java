/*
 * Binds each LostInfo to a row showing its title, lost date and an optional thank-you amount, and
 * passes row clicks to the fragment's listener. The base adapter calls the protected hooks for the
 * layout id, view holder, binding and clicks. Each hook casts to LostInfo and LostItemHolder
 * before handing off to createViewHolder, bindItem or onLostItemClick.
 */
package com.cynemex.taxicommon.module.lost;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.OnItemClickListener;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.LostInfo;

/**
 * List of lost items shown under a search header. Item clicks are passed to the
 * OnItemClickListener.
 */
public class LostListAdapter extends BaseRecyclerAdapter {

    /**
     * Holds the row's three TextViews, looked up once for each inflated row.
     */
    public static class LostItemHolder extends BaseViewHolder {
        TextView titleText;
        TextView goldText;
        TextView timeText;

        public LostItemHolder(View itemView, boolean isItem) {
            super(itemView, true, true);
            titleText = (TextView) itemView.findViewById(R.id.item_lost_title);
            goldText = (TextView) itemView.findViewById(R.id.item_lost_gold);
            timeText = (TextView) itemView.findViewById(R.id.item_lost_time);
        }
    }

    /**
     * May be null, in which case onLostItemClick does nothing.
     */
    private OnItemClickListener<LostInfo> listener;

    public LostListAdapter(Context context, OnItemClickListener<LostInfo> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_lost_center;
    }

    @Override
    protected BaseViewHolder newViewHolder(View view, boolean isItem) {
        return createViewHolder(view, isItem);
    }

    @Override
    protected void onBindItem(int position, Object object, BaseViewHolder holder) {
        // The data objects are LostInfo and the holders come from createViewHolder, and both casts
        // depend on that.
        bindItem(position, (LostInfo) object, (LostItemHolder) holder);
    }

    @Override
    public void onItemClick(int position, Object object, BaseViewHolder holder, View view) {
        onLostItemClick(position, (LostInfo) object, (LostItemHolder) holder, view);
    }

    protected LostItemHolder createViewHolder(View view, boolean isItem) {
        return new LostItemHolder(view, isItem);
    }

    protected void bindItem(int position, final LostInfo data, LostItemHolder holder) {
        holder.titleText.setText(data.getTitle());
        holder.timeText.setText(data.getLostDateStr());
        // A gold value of zero or less hides the label entirely; for example, 0 shows nothing,
        // while 20 shows the label with getGoldStr.
        if (data.getGold() <= 0) {
            holder.goldText.setVisibility(View.GONE);
        } else {
            holder.goldText.setVisibility(View.VISIBLE);
            holder.goldText.setText("感谢金 " + data.getGoldStr());
        }
    }

    public void onLostItemClick(int position, LostInfo item, LostItemHolder holder, View view) {
        // Only the item is passed on; position, holder and view are dropped.
        if(listener != null) {
            listener.onItemClick(item);
        }
    }
}
