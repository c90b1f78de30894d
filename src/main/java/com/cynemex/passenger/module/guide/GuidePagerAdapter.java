package com.cynemex.passenger.module.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds no pages of its own and reads guide.pages live, so that list must be filled before the
 * adapter is set.
 */
class GuidePagerAdapter extends PagerAdapter {

    final GuideAty guide;
    GuidePagerAdapter(GuideAty guide) {
        this.guide = guide;
    }

    // page count
    @Override
    public int getCount() {
        return guide.pages.size();
    }

    // whether the page view belongs to the key object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, because instantiation returns the view itself.
        return view == object;
    }

    // add the page to the container
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(guide.pages.get(position));
        return guide.pages.get(position);
    }

    // remove the page from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by object; both are the same view here.
        container.removeView(guide.pages.get(position));
    }

}
