/*
 * Sets the menu banner's height to one third of its measured width, for example 900 px wide gives
 * 300 px, keeping a 3:1 shape.
 */
package com.cynemex.passenger.module.menu;

import android.view.ViewGroup;

class BannerSizer implements Runnable {
    final MenuFragment fragment;

    BannerSizer(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = fragment.bannerView.getLayoutParams();
        params.height = fragment.bannerView.getWidth() / 3;
        fragment.bannerView.setLayoutParams(params);
    }
}
