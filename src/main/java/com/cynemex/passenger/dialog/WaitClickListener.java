/*
 * Reports the key WAIT with a null payload to its EventListener. DialogHelper attaches it to the
 * first button of the cancel dialog, which starts selected.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class WaitClickListener implements View.OnClickListener {

        final EventListener listener;

        WaitClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

        @Override
        public void onClick(View v) {

            listener.onEvent("WAIT", null);
        }

}
