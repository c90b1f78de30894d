/*
 * Lets subclasses supply pager pages through getView with a convertView, the way a list adapter
 * does. instantiateItem asks the ViewRecycler for a scrap view of the page's type and adds
 * getView's result to the container. destroyItem removes the view and returns it to the recycler
 * under its position and type. Pages whose type is noType skip the recycler in both directions.
 */
package com.cynemex.base.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    static final int noType = -1;

    public BannerPagerAdapter() {
        this(new ViewRecycler());
    }

    BannerPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // getViewTypeCount runs during construction, so an override must not read subclass fields,
        // which are not yet set at this point.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        View view = getView(position, type != noType ? recycler.getScrapView(position, type) : null, container);
        container.addView(view);

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int type = getItemViewType(position);
        if (type != noType) {
            recycler.addScrapView(view, position, type);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
