package com.cynemex.taxicommon.helper;

import android.view.View;

import com.cynemex.base.EventListener;

/**
 * Sends "CALL" with no payload from the confirm button of the call dialog.
 */
final class CallConfirmClickListener implements View.OnClickListener {
    final EventListener listener;

    CallConfirmClickListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public void onClick(View v) {
        listener.onEvent("CALL", null);
    }
}
