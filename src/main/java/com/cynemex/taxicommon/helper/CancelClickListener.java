/*
 * Cancel-button handler for the delete dialog; it only calls DialogHelper.dismiss.
 */
package com.cynemex.taxicommon.helper;

import android.view.View;

import com.cynemex.base.log.DialogHelper;

final class CancelClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        DialogHelper.dismiss();
    }
}
