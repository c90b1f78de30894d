/*
 * Holds one address row's views; bind fills the title and detail text, and the adapter toggles
 * divider and bottomLayout depending on whether the row is last.
 */
package com.cynemex.taxicommon.module.addr;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.log.StringUtils;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;

public class AddressViewHolder extends BaseViewHolder {

    TextView addressText;
    TextView detailText;
    /**
     * Shown alternately with bottomLayout: the last row shows only bottomLayout, every other row
     * only the divider.
     */
    View divider;
    View bottomLayout;

    /**
     * The isItem flag is passed on to the base holder unchanged.
     */
    public AddressViewHolder(View itemView, boolean isItem) {
        super(itemView, isItem);
        addressText = (TextView) itemView.findViewById(R.id.tvAddr);
        detailText = (TextView) itemView.findViewById(R.id.tvDetail);
        divider = itemView.findViewById(R.id.divider);
        bottomLayout = itemView.findViewById(R.id.layBottom);
    }

    public void bind(AddressInfo data) {
        addressText.setText(StringUtils.filterNull(data.getAddress()));
        detailText.setText(StringUtils.filterNull(data.getDetail()));
    }


}
