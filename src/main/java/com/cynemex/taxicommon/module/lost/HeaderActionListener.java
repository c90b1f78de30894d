/*
 * Header callbacks for LostCenterFragment. The left button finishes the hosting activity, and the
 * right button opens LostIssueActivity through CommonAty.
 */
package com.cynemex.taxicommon.module.lost;

import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

class HeaderActionListener implements HeaderView.Listener {
    final LostCenterFragment owner;

    HeaderActionListener(LostCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLeftClick() {
        owner.getActivity().finish();
    }

    @Override
    public void onRightClick() {
        CommonAty.start(owner.getContext(), LostIssueActivity.class);
    }
}
