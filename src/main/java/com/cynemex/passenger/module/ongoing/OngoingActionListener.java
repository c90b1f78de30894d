/*
 * Handles dialog actions of the ongoing-order screen: calling the driver, opening the
 * cancel-reason dialog, sending the chosen reason, dialing a reported number, and otherwise
 * closing the loading dialog.
 */
package com.cynemex.passenger.module.ongoing;

import android.text.TextUtils;

import com.cynemex.base.EventListener;
import com.cynemex.base.log.PhoneUtils;
import com.cynemex.passenger.dialog.DialogHelper;

class OngoingActionListener implements EventListener {
    final OngoingOrderFragment owner;

    OngoingActionListener(OngoingOrderFragment owner) {
        this.owner = owner;
    }

    public void onEvent(String action, Object params) {
        if ("CONTACT".equals(action)) {
            com.cynemex.base.log.DialogHelper.dismissLoading();
            String phone = owner.orderManager.getOrder().getDriPhone();
            if (TextUtils.isEmpty(phone)) {
                owner.showToast("未获取到司机电话");
                return;
            }
            PhoneUtils.dial(owner.activity, phone);
        } else if ("CANCEL".equals(action)) {
            com.cynemex.base.log.DialogHelper.dismissLoading();
            // Clears any earlier pick so the reason dialog opens with nothing chosen.
            owner.cancelAdapter.clearSelection();
            DialogHelper.showCancelReasonDialog(owner.activity, owner.cancelListener, owner.cancelAdapter);
        } else if ("CANCEL_ORDER".equals(action)) {
            String reason = owner.cancelAdapter.getSelectedReason();
            // An empty string means no row is chosen; the loading dialog is not dismissed, so the
            // passenger can still pick one.
            if (TextUtils.isEmpty(reason)) {
                owner.showToast("请选择取消原因");
            } else {
                com.cynemex.base.log.DialogHelper.dismissLoading();
                owner.orderManager.sendAction("CANCEL_ORDER", reason);
            }
        } else if ("REPORT".equals(action)) {
            // The number comes from params as a String, and the loading dialog is left as it is.
            String number = (String) params;
            PhoneUtils.dial(owner.activity, number);
        } else {
            com.cynemex.base.log.DialogHelper.dismissLoading();
        }
    }
}
