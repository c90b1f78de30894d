/*
 * Reports the key IGNORE with no payload to its EventListener when the first button of the
 * cancel-reason dialog is tapped. The plate-number dialog sends the same key.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class CancelReasonIgnoreClickListener implements View.OnClickListener {


        final EventListener listener;

        CancelReasonIgnoreClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

        @Override
        public void onClick(View v) {
            listener.onEvent("IGNORE", null);
        }

}
