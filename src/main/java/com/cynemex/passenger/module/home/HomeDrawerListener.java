/*
 * Drawer listener for HomeAty that reacts only when the drawer has finished opening, passing that
 * on to the activity's menu fragment. Slide, state and close events are ignored.
 */
package com.cynemex.passenger.module.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class HomeDrawerListener implements DrawerLayout.DrawerListener {
    private final HomeAty homeAty;

    HomeDrawerListener(HomeAty aty) {
        this.homeAty = aty;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The check skips the call when the drawer opens before the activity has a menu fragment.
        if (this.homeAty.menuFragment != null) {
            this.homeAty.menuFragment.onDrawerOpened();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
