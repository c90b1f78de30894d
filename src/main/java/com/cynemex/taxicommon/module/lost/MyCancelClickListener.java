/*
 * A click just dismisses the dialog currently shown through DialogHelper; nothing else is done or
 * sent.
 */
package com.cynemex.taxicommon.module.lost;

import android.view.View;

import com.cynemex.base.log.DialogHelper;

class MyCancelClickListener implements View.OnClickListener {
    final MyLostDetailFragment owner;

    MyCancelClickListener(MyLostDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismiss();
    }
}
