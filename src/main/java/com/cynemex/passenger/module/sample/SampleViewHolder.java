/*
 * Holds the tvItem text view of a sample row, looked up once in the constructor, so bindText only
 * has to set the string supplied by SampleAdapter.onBindItem.
 */
package com.cynemex.passenger.module.sample;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.passenger.R;

public class SampleViewHolder extends BaseViewHolder {
    TextView textView;
    public SampleViewHolder(View itemView, boolean isItem) {
        super(itemView, isItem);
        textView = (TextView) itemView.findViewById(R.id.tvItem);
    }

    public void bindText(String text) {
        textView.setText(text);
    }
}
