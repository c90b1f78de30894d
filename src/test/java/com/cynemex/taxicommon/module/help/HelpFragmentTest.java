/*
 * Tests the help list screen hosted in CommonAty: it loads from the server, caches the reply under
 * HelpFragment.CACHE_KEY, opens an entry's page on a tap, and falls back to the cache when the
 * server can't be reached. Screens are opened with LostCenterFragmentTest.open, the same way the
 * app's menu opens them.
 */
package com.cynemex.taxicommon.module.help;

import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cynemex.TestBackend;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.base.widget.Recycler.RefreshLayout;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.view.CommonAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {
    /**
     * One cached entry in the same list shape the screen reads, with a title and a url.
     */
    static final String CACHE = "[{\"title\":\"cached\",\"url\":\"x\"}]";

    /**
     * Waits for the refresh spinner to stop and idles so the list lays out. Then it returns the
     * text of row 0's tvItem, or null when the view at position 0 has no tvItem.
     */
    static String firstTitle(CommonAty aty) {
        RefreshLayout spinner = aty.findViewById(R.id.refreshLayout);
        TestBackend.waitFor(() -> !spinner.isRefreshing());
        TestBackend.idleFor(100);
        TextView row = ((RecyclerView) aty.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(0).findViewById(R.id.tvItem);
        return row == null ? null : row.getText().toString();
    }

    @Test
    public void listLoadsStopsTheSpinnerAndIsCached() {
        TestBackend.loggedOut();
        assertEquals("如何叫车", firstTitle(open(HelpFragment.class)));
        assertTrue(PrefsHelper.getInstance().getString(HelpFragment.CACHE_KEY).contains("如何预约"));
    }

    @Test
    public void tapOpensTheEntryPage() {
        TestBackend.loggedOut();
        CommonAty aty = open(HelpFragment.class);
        firstTitle(aty);
        ((RecyclerView) aty.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(0).findViewById(R.id.tvItem).performClick();
        Intent web = shadowOf(aty).getNextStartedActivity();
        // A tap starts the web screen with the entry's page URL under PARAMS and its title under
        // CONFIG.
        assertEquals("https://" + TestBackend.HOST + "/help/1.htm", web.getStringExtra("PARAMS"));
        assertEquals("如何叫车", web.getStringExtra("CONFIG"));
    }

    @Test
    public void failureKeepsTheCacheAndStopsTheSpinner() {
        // Port 1 on localhost refuses connections, so the load fails; the finally block restores
        // the real host for the other tests.
        ApiUrls.setServerHost("127.0.0.1:1");
        try {
            // With no cache, a failed load still stops the spinner and shows no tvItem row. After
            // the cache is written, the next open shows the cached title even though the load
            // fails again.
            assertNull(firstTitle(open(HelpFragment.class)));
            PrefsHelper.getInstance().putString(HelpFragment.CACHE_KEY, CACHE);
            assertEquals("cached", firstTitle(open(HelpFragment.class)));
        } finally {
            ApiUrls.setServerHost(TestBackend.HOST);
        }
    }
}
