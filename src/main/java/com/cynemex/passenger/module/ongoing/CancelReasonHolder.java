/*
 * Holds the check view, reason text and note text of one cancel-reason row for
 * CancelReasonAdapter.
 */
package com.cynemex.passenger.module.ongoing;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.passenger.R;

public class CancelReasonHolder extends BaseViewHolder {
    View checkImage;
    TextView itemText;
    TextView noteText;
    public CancelReasonHolder(View itemView, boolean setClick) {
        super(itemView, setClick);
        // Views are looked up only when setClick is true; otherwise the fields stay null, and
        // bindReason dereferences them.
        if (setClick) {
            checkImage = itemView.findViewById(R.id.imgCheck);
            itemText = (TextView) itemView.findViewById(R.id.tvItem);
            noteText = (TextView) itemView.findViewById(R.id.tvNote);
        }
    }
}
