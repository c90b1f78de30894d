/*
 * Confirm-button handler for the dialog that FoundLostDetailFragment shows. It sends the found
 * report for the loaded item's id, then dismisses the dialog.
 */
package com.cynemex.taxicommon.module.lost;

import android.view.View;

import com.cynemex.base.log.DialogHelper;

class ContactDriverClickListener implements View.OnClickListener {
    final FoundLostDetailFragment owner;

    ContactDriverClickListener(FoundLostDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // lostInfo is non-null here, because the fragment's onClick returns before opening this
        // dialog until the detail has loaded.
        owner.reportFound(owner.lostInfo.getId());
        DialogHelper.dismiss();
    }
}
