/*
 * Forwards ViewPager paging to the guide's Indicator: drag progress while scrolling and the
 * settled page on selection.
 */
package com.cynemex.passenger.module.guide;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {

    final GuideAty guide;
    GuidePageListener(GuideAty guide) {
        this.guide = guide;
    }

    // page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is the fraction toward position + 1, e.g. 1 and 0.5 halfway from the
        // second page to the third.
        guide.indicator.setProgress(position, positionOffset);
    }

    // page selected
    @Override
    public void onPageSelected(int position) {
        guide.indicator.setOffset(position);
    }

    // scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
