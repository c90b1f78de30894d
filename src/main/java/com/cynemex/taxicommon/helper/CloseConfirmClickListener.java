package com.cynemex.taxicommon.helper;

import android.view.View;

import com.cynemex.base.EventListener;

/**
 * Sends "IGNORE" with no payload from the right button of the close dialog; the receiver only dismisses.
 */
final class CloseConfirmClickListener implements View.OnClickListener {
    final EventListener listener;

    CloseConfirmClickListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public void onClick(View v) {
        listener.onEvent("IGNORE", null);
    }
}
