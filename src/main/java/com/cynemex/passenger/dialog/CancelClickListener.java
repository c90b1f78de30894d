/*
 * Click handler that sends the key CANCEL with a null payload to its EventListener. DialogHelper
 * attaches it to the second button of the notice-cancel dialog.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class CancelClickListener implements View.OnClickListener {

        final EventListener listener;

        CancelClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

        @Override
        public void onClick(View v) {

            listener.onEvent("CANCEL", null);
        }

}
