/*
 * Sends the key REPORT to its EventListener, using the from string given at construction as the
 * payload. The receiver gets the value that DialogHelper's caller passed, unchanged.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class ReportClickListener implements View.OnClickListener{


        final EventListener listener;
        final String from;

        ReportClickListener(EventListener eventListener, String from) {
            this.listener = eventListener;
            this.from = from;
        }

        @Override
        public void onClick(View v) {
            listener.onEvent("REPORT", from);
        }



}
