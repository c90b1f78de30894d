/*
 * Cancel-button handler for the confirm dialog that FoundLostDetailFragment shows. A tap only
 * dismisses the dialog through DialogHelper and sends no request.
 */
package com.cynemex.taxicommon.module.lost;

import android.view.View;

import com.cynemex.base.log.DialogHelper;

class CancelClickListener implements View.OnClickListener{
    final FoundLostDetailFragment owner;

    CancelClickListener(FoundLostDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismiss();
    }
}
