/*
 * Checks the three-page guide. Its pager and page indicator agree on the page count, moving to the
 * last page advances the indicator, and the start button there opens HomeAty and finishes the
 * guide. How the guide was left decides what LaunchAty opens next: HomeAty after the start button,
 * and GuideAty again after leaving with back.
 */
package com.cynemex.passenger.module.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cynemex.TestBackend;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.module.launch.LaunchAty;
import com.cynemex.passenger.module.launch.LaunchAtyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuideAtyTest {

    @Test
    public void startOnTheLastPageOpensHomeAndIsRemembered() {
        GuideAty guide = Robolectric.setupActivity(GuideAty.class);
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        // The indicator's count and progress are private fields, so they are read through
        // ReflectionHelpers.
        assertEquals(3, (int) ReflectionHelpers.getField(guide.indicator, "count"));
        // The false argument moves to the last page without smooth scrolling, so the indicator's
        // progress has already changed when it is read.
        guide.viewPager.setCurrentItem(2, false);
        assertTrue((float) ReflectionHelpers.getField(guide.indicator, "progress") > 0);
        guide.pages.get(2).findViewById(R.id.guide_start).performClick();
        assertEquals(HomeAty.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertEquals(HomeAty.class.getName(), nextAfterLaunch());
    }

    @Test
    public void backLeavesTheGuideToShowAgain() {
        GuideAty guide = Robolectric.setupActivity(GuideAty.class);
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
        assertEquals(GuideAty.class.getName(), nextAfterLaunch());
    }

    /**
     * Grants the permissions that LaunchAtyTest lists up front and starts LaunchAty. It then moves
     * the main looper's clock 2100 ms so LaunchAty's delayed start falls due, and returns the
     * class of the activity it started. The result shows whether the guide's outcome was
     * remembered.
     */
    private static String nextAfterLaunch() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(LaunchAtyTest.PERMISSIONS);
        LaunchAty launch = Robolectric.setupActivity(LaunchAty.class);
        TestBackend.idleFor(2100);
        return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
    }
}
