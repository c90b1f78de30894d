/*
 * Sends the key CONTACT with a null payload to its EventListener. DialogHelper binds it to the
 * first button of the notice-cancel dialog.
 */
package com.cynemex.passenger.dialog;

import android.view.View;

import com.cynemex.base.EventListener;

final class ContactClickListener implements View.OnClickListener {

        final EventListener listener;

        ContactClickListener(EventListener eventListener) {
            this.listener = eventListener;
        }

        @Override
        public void onClick(View v) {

            listener.onEvent("CONTACT", null);
        }

}
