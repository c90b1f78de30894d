/*
 * Runs when the push dialog for a new lost-item post finishes. It shows a toast, dismisses the
 * dialog, then opens MyLostDetailFragment for articleId.
 */
package com.cynemex.taxicommon.module.lost;

import android.os.Bundle;

import com.cynemex.base.log.DialogHelper;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.taxicommon.view.CommonAty;

class LostRewardCallback implements DialogHelper.OnFinishListener {
    final PassengerFragment owner;
    final int articleId;

    LostRewardCallback(PassengerFragment owner, int articleId) {
        this.owner = owner;
        this.articleId = articleId;
    }

    @Override
    public void onFinish() {
        ToastHelper.getInstance().show("您发布的物品推送完成~");
        DialogHelper.dismiss();
        Bundle args = MyLostDetailFragment.newArguments(articleId);
        // The toast and the dismiss happen even for a detached fragment; only the navigation and
        // the finish need the activity.
        if (owner.getActivity() != null) {
            CommonAty.start(owner.getContext(), MyLostDetailFragment.class, args);
            owner.getActivity().finish();
        }
    }
}
