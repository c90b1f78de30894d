/*
 * Exercises the sample list screen: a RecyclerView in TestFragment with leading and trailing rows,
 * an empty view driven by setData, pull-to-refresh and load-more. @Before turns real view
 * animations and draw traversals on, and @After turns them off again, so other test classes keep
 * Robolectric's defaults. The tests read the fragment's fields (rootView, adapter, items, context)
 * directly.
 */
package com.cynemex.passenger.module.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynemex.TestBackend;
import com.cynemex.passenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/** The pull-to-refresh spinner ends its animation only in a real draw pass. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestAtyTest {
    private TestFragment frg;
    private RecyclerView list;

    @Before
    public void open() {
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        frg = (TestFragment) Robolectric.setupActivity(TestAty.class).getSupportFragmentManager().findFragmentByTag("TestFrg");
        list = frg.rootView.findViewById(R.id.recyclerView);
    }

    @After
    public void close() {
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }

    /**
     * Scrolls first and idles 50 ms so the layout manager has bound the row, since
     * findViewByPosition finds only rows that are laid out.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        TestBackend.idleFor(50);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void headersRowsFootersAndEmptyView() {
        int count = list.getAdapter().getItemCount();
        // 27 rows: positions 0–2 lead, the 20 items run from 3 ("item - 0") to 22, and 23–26
        // follow, the last holding tvLoadMore.
        assertEquals(3 + 20 + 4, count);
        assertNotNull(row(0).findViewById(R.id.item_lost_title));
        assertTrue(row(1) instanceof TextView);
        assertEquals("item - 0", ((TextView) row(3).findViewById(R.id.tvItem)).getText());
        assertTrue(row(count - 4) instanceof TextView);
        assertNotNull(row(count - 3).findViewById(R.id.item_lost_title));
        assertNotNull(row(count - 1).findViewById(R.id.tvLoadMore));
        View empty = new View(frg.context), content = new View(frg.context);
        frg.adapter.addEmptyView(empty);
        frg.adapter.addContentView(content);
        // A null list shows the empty view and hides the content view; setting the items back
        // reverses both.
        frg.adapter.setData(null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        frg.adapter.setData(frg.items);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void pullRefreshesScrollLoadsMoreAndRowTapAnswers() {
        View refresh = frg.rootView.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 400: moves every 30 px up to 390, each 16 ms after the last, then
        // release at 400.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // After the refresh one item has been added in front, giving 21, and the first no longer
        // starts with item.
        TestBackend.idleFor(1500);
        assertEquals(21, frg.items.size());
        assertFalse(frg.items.get(0).startsWith("item"));

        // Scrolling to the last row shows its loading text; after 3 s ten more items are in (31)
        // and the text is invisible.
        TextView loading = row(list.getAdapter().getItemCount() - 1).findViewById(R.id.tvLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestBackend.idleFor(3000);
        assertEquals(31, frg.items.size());
        assertEquals(View.INVISIBLE, loading.getVisibility());

        // Adapter position 5 minus the 3 leading rows is item 2, which the toast names.
        row(5).performClick();
        assertEquals("position = 2", ShadowToast.getTextOfLatestToast());
    }
}
