/*
 * Holds the home screen views and switches them between two modes. Default mode shows the relocate
 * button, the bottom bar, the profile icon and the app title. Start-order mode shows the
 * start-order panel, a back icon and a confirm title. defaultMode records the current mode and
 * decides what the header's left button does: return to default mode, or open HomeAty's drawer.
 * The right button opens the message centre for a logged-in user and the login screen otherwise.
 */
package com.cynemex.passenger.module.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.message.MessageCenterFragment;
import com.cynemex.passenger.view.widget.StartOrderView;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

public class HomeViewHolder extends BaseViewHolder implements HeaderView.Listener {
    HeaderView headerView;
    ImageView relocateButton;
    View bottomLayout;
    View nowButton;
    View laterButton;
    StartOrderView startOrderView;
    View container;
    /**
     * False until initHeader runs. It changes only in initHeader, showStartOrder and showBottom.
     */
    private boolean defaultMode;

    public HomeViewHolder(View view) {
        super(view, false);
        this.headerView = (HeaderView) view.findViewById(R.id.headerView);
        this.relocateButton = (ImageView) view.findViewById(R.id.imgRelocation);
        this.bottomLayout = view.findViewById(R.id.layBottom);
        this.nowButton = view.findViewById(R.id.tvNow);
        this.laterButton = view.findViewById(R.id.layLater);
        this.startOrderView = (StartOrderView) view.findViewById(R.id.layStart);
        this.container = view.findViewById(R.id.lay);
    }

    public void initHeader() {
        this.headerView.setTitle(R.string.app_name);
        this.headerView.setLeftImage(R.drawable.sel_nav_profile);
        this.headerView.setRightImage(R.drawable.sel_nav_bell);
        // Without this registration, the header's left and right clicks never reach onLeftClick
        // and onRightClick.
        this.headerView.setListener(this);
        this.defaultMode = true;
    }

    public boolean isStartVisible() {
        return this.startOrderView.getVisibility() == View.VISIBLE;
    }

    public void showStartOrder(boolean isNow) {
        this.relocateButton.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        // The departure time resets to 0 each time the panel opens, so a time picked earlier does
        // not carry over.
        this.startOrderView.setDepartTime(0);
        this.startOrderView.show(isNow);
        this.headerView.setLeftImage(R.drawable.sel_nav_back);
        this.headerView.setTitle(R.string.qx_main_title_makesure);
        this.defaultMode = false;
    }

    public void showBottom() {
        this.relocateButton.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.startOrderView.hide();
        this.headerView.setLeftImage(R.drawable.sel_nav_profile);
        this.headerView.setTitle(R.string.app_name);
        this.defaultMode = true;
    }

    @Override
    public void onLeftClick() {
        if (!this.defaultMode) {
            showBottom();
        } else if (this.headerView.getContext() instanceof HomeAty) {
            ((HomeAty) this.headerView.getContext()).openDrawer();
        }
    }

    @Override
    public void onRightClick() {
        if (!isFastClick()) {
            if (SessionUtils.isLoggedIn()) {
                // The badge is cleared locally before the message centre opens, without waiting
                // for the server.
                this.headerView.setMessageCount(0);
                CommonAty.start(this.headerView.getContext(), MessageCenterFragment.class);
                return;
            }
            // The cast requires the header's context to be an Activity.
            SessionUtils.toLogin((Activity) this.headerView.getContext());
        }
    }

    /**
     * Unlike setDepartTime, this also returns the screen to default mode.
     */
    public void setDepartTimeAndReset(long departTime) {
        this.startOrderView.setDepartTime(departTime);
        showBottom();
    }

    public void setDepartTime(long departTime) {
        this.startOrderView.setDepartTime(departTime);
    }
}
