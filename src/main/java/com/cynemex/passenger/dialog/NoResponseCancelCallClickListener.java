/*
 * Sends the same CANCELCALL key with a null payload as CancelCallClickListener. DialogHelper
 * attaches it to the second button of the no-response dialog.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class NoResponseCancelCallClickListener implements View.OnClickListener{
        final EventListener listener;

        NoResponseCancelCallClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

        @Override
        public void onClick(View v) {

            listener.onEvent("CANCELCALL", null);
        }
}
