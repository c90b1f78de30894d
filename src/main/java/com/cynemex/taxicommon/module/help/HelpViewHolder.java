/*
 * Holds one help row: a title text registered for clicks through addClickViews, and a divider that
 * is visible only for position 0.
 */
package com.cynemex.taxicommon.module.help;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.passenger.R;

public class HelpViewHolder extends BaseViewHolder {
    TextView titleView;
    View dividerView;
    private int stateShown = 0;
    private int stateHidden = 1;

    public HelpViewHolder(View itemView, boolean isItem) {
        super(itemView, isItem);
        // Only item holders look up their views, so bindTitle needs a holder made with isItem
        // true.
        if (isItem){
            titleView = itemView.findViewById(R.id.tvItem);
            dividerView = itemView.findViewById(R.id.divider);
            addClickViews(titleView);
        }
    }

    public void bindTitle(String title, int position) {
        // only the first item shows the divider
        int state = View.GONE;
        if (position == 0){
            state = View.VISIBLE;
        }
        // Every other position gets GONE explicitly because holders are recycled; a reused
        // first-row holder would otherwise keep its divider.
        dividerView.setVisibility(state);
        titleView.setText(title);
    }
}
