/*
 * Binds HelpInfo entries to item_help rows through HelpViewHolder. When a row's title view is
 * tapped, it opens that entry's URL in WebAty, using the entry's title as the page title.
 * BaseRecyclerAdapter creates and recycles the rows.
 */
package com.cynemex.taxicommon.module.help;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.HelpInfo;
import com.cynemex.taxicommon.module.common.WebAty;

public class HelpAdapter extends BaseRecyclerAdapter<HelpInfo,HelpViewHolder> {

    public HelpAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_help;
    }

    @Override
    protected HelpViewHolder newViewHolder(View itemView, boolean isItem) {
        return new HelpViewHolder(itemView,isItem);
    }

    @Override
    protected void onBindItem(int position, HelpInfo data, HelpViewHolder viewHolder) {
        viewHolder.bindTitle(data.getTitle(),position);
    }

    @Override
    public void onItemClick(int position, HelpInfo data, HelpViewHolder viewHolder, View v) {
        // Only the title view is handled here, and HelpViewHolder registers it for clicks; clicks
        // from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.tvItem:
                WebAty.start(context, data.getUrl(), data.getTitle());
                break;
        }
    }
}
