package com.cynemex.taxicommon.helper;

import android.view.View;

import com.cynemex.base.EventListener;

/**
 * Sends "IGNORE" with no payload from the cancel button of the call dialog.
 */
final class CallCancelClickListener implements View.OnClickListener {
    final EventListener listener;

    CallCancelClickListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public void onClick(View v) {
        listener.onEvent("IGNORE", null);
    }
}
