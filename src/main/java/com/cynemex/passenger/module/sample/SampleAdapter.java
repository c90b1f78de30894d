/*
 * Binds plain strings into lay_test_item rows through SampleViewHolder. The BaseRecyclerAdapter
 * base supplies the list handling, header and footer support, and click dispatch that TestFragment
 * uses.
 */
package com.cynemex.passenger.module.sample;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passenger.R;

public class SampleAdapter extends BaseRecyclerAdapter<String, SampleViewHolder> {
    public SampleAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.lay_test_item;
    }

    @Override
    protected SampleViewHolder newViewHolder(View itemView, boolean isItem) {
        // The isItem flag from the base class is passed through to the holder unchanged.
        return new SampleViewHolder(itemView, isItem);
    }

    @Override
    protected void onBindItem(int position, String data, SampleViewHolder holder) {
        holder.bindText(data);
    }

    @Override
    public void onItemClick(int position, String data, SampleViewHolder holder, View view) {
        // Only clicks on the layItem view react, showing the clicked position in a toast; clicks
        // on any other view are ignored.
        switch (view.getId()) {
            case R.id.layItem:
                showToast("position = " + position);
                break;
        }
    }
}
