/*
 * Adapts MessageInfo items to item_msg_center rows for the base recycler adapter. The base class
 * works with untyped items and holders, and the three overrides cast them to MessageInfo and the
 * local ViewHolder and hand off to typed methods. Each row shows exactly one of three forms: a
 * picture, a title with body, or plain content text. Taps go to the listener given at
 * construction.
 */
package com.cynemex.passenger.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.OnItemClickListener;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.MessageInfo;

public class MessageAdapter
        extends BaseRecyclerAdapter
{
    private static String TAG = "bin-->";
    private final OnItemClickListener<MessageInfo> listener;

    @Override
    protected BaseViewHolder newViewHolder(View itemView, boolean bindViews) {
        return createViewHolder(itemView, bindViews);
    }

    /**
     * The cast holds only if every item handed to the adapter is a MessageInfo.
     */
    @Override
    protected void onBindItem(int position, Object item, BaseViewHolder holder) {
        bindItem(position, (MessageInfo) item, (ViewHolder) holder);
    }

    @Override
    public void onItemClick(int position, Object item, BaseViewHolder holder, View view) {
        handleItemClick(position, (MessageInfo) item, (ViewHolder) holder, view);
    }

    public MessageAdapter(Context context, OnItemClickListener<MessageInfo> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_msg_center;
    }

    protected ViewHolder createViewHolder(View itemView, boolean bindViews) {
        return new ViewHolder(itemView, bindViews);
    }

    /**
     * A picture takes precedence over a title, and a title over plain text: an item with both pic
     * and title shows only the picture. Every branch sets all three visibilities because holders
     * are reused for rows of other forms.
     */
    protected void bindItem(int position, MessageInfo item, ViewHolder holder) {
        if (!TextUtils.isEmpty(item.getPic())) {
            holder.contentContainer.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            // The height is set after layout from the measured width, so the picture keeps the
            // ItemImageSizer ratio.
            holder.imageView.post(new ItemImageSizer(this, holder));
            // The placeholder shows until the picture arrives; dontTransform skips Glide's default
            // transformation, so the view's fixed ratio sets the shape.
            Glide.with(context)
                    .load(item.getPic())
                    .placeholder(R.drawable.msg_default_image)
                    .dontTransform()
                    .crossFade()
                    .into(holder.imageView);
        } else if (!TextUtils.isEmpty(item.getTitle())) {
            holder.titleView.setText(item.getTitle());
            holder.bodyView.setText(item.getContent());
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.contentText.setText(item.getContent());
            holder.contentContainer.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        }
    }

    public void handleItemClick(int position, MessageInfo item, ViewHolder holder, View view) {
        // With a null listener, taps do nothing.
        if (listener != null){
            listener.onItemClick(item);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView titleView;

        TextView bodyView;
        TextView contentText;
        View contentContainer;

        /**
         * With bindViews false no fields are looked up and all stay null, so bindItem must only
         * receive holders built with true.
         */
        public ViewHolder(View itemView, boolean bindViews) {
            super(itemView, bindViews);
            if (bindViews) {
                imageView = (ImageView) itemView.findViewById(R.id.img_item_msg_center);
                titleView = (TextView) itemView.findViewById(R.id.tx_msg_center_item_head);
                bodyView = (TextView) itemView.findViewById(R.id.tx_msg_center_item_body);
                contentContainer = itemView.findViewById(R.id.content_item_msg_center);
                contentText = (TextView) itemView.findViewById(R.id.tvContent);
            }
        }
    }
}
