/*
 * Click handler that reports the key CANCELCALL with no payload to the EventListener it was built
 * with. DialogHelper attaches it to the second button of the cancel dialog.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class CancelCallClickListener implements View.OnClickListener{
        final EventListener listener;

        CancelCallClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

        @Override
        public void onClick(View v) {

            listener.onEvent("CANCELCALL", null);
        }
}
