package com.cynemex.taxicommon.helper;

import android.view.View;

import com.cynemex.base.EventListener;

/**
 * Sends "DELETE" with no payload from the confirm button of the delete dialog.
 */
final class DeleteConfirmClickListener implements View.OnClickListener {
    final EventListener listener;

    DeleteConfirmClickListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public void onClick(View v) {
        listener.onEvent("DELETE", null);
    }
}
