/*
 * Sends the key RECALL with no payload to its EventListener. DialogHelper places it on the first
 * button of the no-response dialog.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class RecallClickListener  implements View.OnClickListener {

        final EventListener listener;

        RecallClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

        @Override
        public void onClick(View v) {

            listener.onEvent("RECALL", null);
        }
}
