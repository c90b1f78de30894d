package com.cynemex.taxicommon.helper;

import android.view.View;

import com.cynemex.base.EventListener;

/**
 * Sends "REPORT" with the company phone from the left button of the close
 * dialog; the receiver dials it.
 */
final class CloseCancelClickListener implements View.OnClickListener {
    final EventListener listener;
    final String companyPhone;

    CloseCancelClickListener(EventListener eventListener, String companyPhone) {
        this.listener = eventListener;
        this.companyPhone = companyPhone;
    }

    @Override
    public void onClick(View v) {
        listener.onEvent("REPORT", companyPhone);
    }
}
