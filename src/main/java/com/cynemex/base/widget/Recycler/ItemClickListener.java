/*
 * Receives a row tap with its data position, model, holder and the tapped view.
 */
package com.cynemex.base.widget.Recycler;

import android.view.View;

public interface ItemClickListener<T, V extends BaseViewHolder> {
    void onItemClick(int position, T model, V holder, View clickView);
}
