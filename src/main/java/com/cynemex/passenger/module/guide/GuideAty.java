/*
 * Builds the first-run guide from two parallel resource arrays, one of page layouts and one of
 * background drawables. Each index becomes a view in pages, and the ViewPager shows them through
 * GuidePagerAdapter, which reads that same list. GuidePageListener copies paging onto the
 * Indicator. The page for the final index gets a GuideStartListener that leaves the guide for the
 * home screen.
 */
package com.cynemex.passenger.module.guide;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.widget.Indicator;
import com.cynemex.passenger.R;

import java.util.ArrayList;
import java.util.List;

public class GuideAty extends BaseActivity {

    ViewPager viewPager;
    Indicator indicator;

    List<View> pages;

    /**
     * Created with the activity before pages exists; the adapter reads guide.pages only when the
     * pager asks, so onCreate must fill the list before setAdapter.
     */
    PagerAdapter pagerAdapter = new GuidePagerAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_guide);

        viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
        indicator = (Indicator) findViewById(R.id.guide_indicator);
        pages = new ArrayList<View>();

        TypedArray pageLayouts = getResources().obtainTypedArray(R.array.guide_layouts);
        TypedArray pageImages = getResources().obtainTypedArray(R.array.guide_backgrounds);

        // Only indices present in both arrays are used; e.g. four layouts and three backgrounds
        // give count 3.
        int count = pageLayouts.length() < pageImages.length() ? pageLayouts.length() : pageImages.length();

        // 实例化布局，并存入集合
        for (int i = 0; i < count; i++) {
            int layoutId = pageLayouts.getResourceId(i, 0);
            int backgroundId = pageImages.getResourceId(i, 0);
            View page = createPage(layoutId, backgroundId, i + 1 == count);
            if (page != null) {
                pages.add(page);
            }
        }

        viewPager.setAdapter(pagerAdapter);
        indicator.setCount(pages.size());
        viewPager.addOnPageChangeListener(new GuidePageListener(this));
    }

    /**
     * Returns null when either id is 0, which getResourceId yields for a non-resource entry, so
     * that index adds no page.
     */
    private View createPage(@LayoutRes int layoutId, @DrawableRes int backgroundId, boolean isLast) {
        View page = null;

        if (layoutId != 0 && backgroundId != 0) {
            // The pager supplies layout params only; attachToRoot is false because
            // GuidePagerAdapter adds the view to its container itself.
            page = getLayoutInflater().inflate(layoutId, viewPager, false);
            ImageView imageView = (ImageView) page.findViewById(R.id.img_guide);
            if (isLast) {
                View startButton = page.findViewById(R.id.guide_start);
                // Without a guide_start view the whole page becomes the click target.
                if (startButton == null) {
                    startButton = page;
                }
                startButton.setOnClickListener(new GuideStartListener(this));
            }

            Glide.with(this).load(Integer.valueOf(backgroundId)).into(imageView);
        }

        return page;
    }

}
