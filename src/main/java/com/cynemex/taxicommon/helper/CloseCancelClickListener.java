package com.cynemex.taxicommon.helper;

import android.view.View;

import com.cynemex.base.EventListener;

/**
 * Sends "REPORT" with the dialog's value (the company phone) from the left button of the close
 * dialog; the receiver dials it.
 */
final class CloseCancelClickListener implements View.OnClickListener {
    final EventListener listener;
    final String value;

    CloseCancelClickListener(EventListener eventListener, String value) {
        this.listener = eventListener;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        listener.onEvent("REPORT", value);
    }
}
