/*
 * Lists cancel reasons as single-choice rows. A click stores the row position in selectedPosition
 * and rebinds every row, so only that row's check view is selected. getSelectedReason then hands
 * the chosen text to the caller, and clearSelection resets the choice before the list is shown
 * again.
 */
package com.cynemex.passenger.module.ongoing;

import android.content.Context;
import android.view.View;

import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.passenger.R;

public class CancelReasonAdapter extends BaseRecyclerAdapter<String, BaseViewHolder> {
    /**
     * Position of the chosen row, or -1 when nothing is chosen; getSelectedReason turns -1 into an
     * empty string.
     */
    private int selectedPosition = -1;


    @Override
    protected BaseViewHolder newViewHolder(View itemView, boolean setClick) {
        return createViewHolder(itemView, setClick);
    }

    @Override
    protected void onBindItem(int position, String bean, BaseViewHolder holder) {
        // The cast holds because newViewHolder builds every holder through createViewHolder.
        CancelReasonHolder vh = (CancelReasonHolder) holder;
        bindReason(position, bean, vh);
    }

    public CancelReasonAdapter(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(int position, String bean, BaseViewHolder holder, View v) {
        CancelReasonHolder vh = (CancelReasonHolder) holder;
        selectReason(position, bean, vh, v);
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public String getSelectedReason() {
        return selectedPosition == -1 ? "" : items.get(selectedPosition);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_cancel_reason;
    }

    protected CancelReasonHolder createViewHolder(View itemView, boolean setClick) {
        return new CancelReasonHolder(itemView, setClick);
    }


    protected void bindReason(int position, String item, CancelReasonHolder holder) {
        holder.checkImage.setSelected(position == selectedPosition);
        holder.itemText.setText(item);
        // Rows 1 and 2 carry an extra note. Every other row sets the note GONE, so a recycled view
        // does not keep a note from an earlier row.
        if (position == 1) {
            holder.noteText.setText(R.string.str_reason_cancel_reason1_note);
            holder.noteText.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            holder.noteText.setText(R.string.str_reason_cancel_reason2_note);
            holder.noteText.setVisibility(View.VISIBLE);
        } else {
            holder.noteText.setVisibility(View.GONE);
        }
    }

    public void selectReason(int position, String item, CancelReasonHolder holder, View clickedView) {
        // Rebinding all rows clears the check on the previously chosen row; for example, moving
        // from row 0 to row 2 redraws both.
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
