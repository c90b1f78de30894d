/*
 * Resizes a message item's picture to a fixed 30:71 height-to-width ratio once the view has been
 * laid out.
 */
package com.cynemex.passenger.module.message;

import android.view.ViewGroup;

class ItemImageSizer implements Runnable {
    final MessageAdapter adapter;
    final MessageAdapter.ViewHolder holder;

    ItemImageSizer(MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a width of 710 gives 710*30/71 =
        // 300.
        params.height = holder.imageView.getWidth() * 30 / 71;//固定比例
        holder.imageView.setLayoutParams(params);
    }
}
