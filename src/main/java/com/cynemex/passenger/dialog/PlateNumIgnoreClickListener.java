/*
 * Reports the key IGNORE with a null payload to its EventListener. DialogHelper sets it on the
 * second button of the plate-number dialog.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class PlateNumIgnoreClickListener implements View.OnClickListener {


        final EventListener listener;

        PlateNumIgnoreClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

        @Override
        public void onClick(View v) {
            listener.onEvent("IGNORE", null);
        }

}
