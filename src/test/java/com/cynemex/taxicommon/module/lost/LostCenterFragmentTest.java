/*
 * Tests the lost-and-found center list and the found-item detail, and provides the helpers that
 * PassengerFragmentTest and HelpFragmentTest import. open and next build CommonAty from the intent
 * a host recorded, and unanswered builds a screen while the server host points at a closed port.
 * texts reads the visible view tree, and tap and click press views and then idle so the main
 * looper runs the posted work. seed publishes items through the backend as a driver and then logs
 * in a passenger, so the lists contain known rows.
 */
package com.cynemex.taxicommon.module.lost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.TestBackend;
import com.cynemex.base.widget.Recycler.BaseRecyclerAdapter;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LostCenterFragmentTest {

    /** Publishes found items as driver n would, then logs passenger n in (a mobile logs in once a minute). */
    static void seed(int n, String... titles) throws Exception {
        // The driver's mobile ends in 2 plus n and the passenger's in 1 plus n; for n=3 the driver
        // is 13800010023, the number the detail screen dials.
        String token = TestBackend.login("1380001002" + n);
        for (String t : titles) {
            // Each title is a separate saveArticle call with isDriver 1 and the same driver name
            // and content.
            TestBackend.call("/api/lostArticle/saveArticle", token, "isDriver", "1", "title", t, "name", "王师傅", "content", "黑色", "loseOn", "0");
        }
        // The passenger logs in last, so the screens under test run as that passenger.
        TestBackend.login("1380001001" + n);
    }

    /** Opens the screen in CommonAty, as the app's menu does. */
    public static CommonAty open(Class<? extends Fragment> screen) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // CommonAty.start only records a started intent on the host, and next builds that intent.
        CommonAty.start(host, screen);
        return next(host);
    }

    public static CommonAty next(Activity from) {
        return Robolectric.buildActivity(CommonAty.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Opens the screen while the server can't be reached, so its request is never answered. */
    static Activity unanswered(Intent intent) {
        // Only setup runs against the unreachable host; the finally block restores the real host,
        // so later screens built in the test reach the server.
        ApiUrls.setServerHost("127.0.0.1:1");
        try {
            return Robolectric.buildActivity(CommonAty.class, intent).setup().get();
        } finally {
            ApiUrls.setServerHost(TestBackend.HOST);
        }
    }

    /** All shown texts of the view tree. */
    static String texts(View v) {
        // A view that is not VISIBLE gives nothing, and neither does its subtree. Each visible
        // TextView adds its text and a bar in depth-first order, for example "蓝色背包|王师傅|".
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        // The loop condition checks instanceof on each pass, so a view that is not a group skips
        // the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Taps the view showing the text (or its nearest tappable parent). */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case. The loop
        // keeps the last exact match and otherwise the first match; with no match at all, get(0)
        // throws and the test fails.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        for (View f : found) {
            v = ((TextView) f).getText().toString().equals(text) ? f : v;
        }
        // Climbs from the matched text view to the nearest ancestor that has a click listener,
        // since list rows take their clicks on the row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idles 500 ms so work posted by the click, such as a started activity or a toast, happens
        // before the caller checks for it.
        TestBackend.idleFor(500);
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestBackend.idleFor(500);
    }

    static int rows(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Counts the adapter's data, not the laid-out children, so rows that are off screen are
        // included.
        return ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void listPagesAndRefreshes() throws Exception {
        // Eleven items against a page of ten: the first load shows 10 rows including 雨伞10,
        // scrolling to the end loads more and toasts that there is no more data, and a refresh
        // goes back to 10 rows.
        String[] titles = new String[11];
        for (int i = 0; i < 11; i++) {
            titles[i] = "雨伞" + i;
        }
        seed(1, titles);
        Activity a = open(LostCenterFragment.class);
        TestBackend.waitFor(() -> rows(a) == 10);
        assertTrue(texts(a.getWindow().getDecorView()).contains("雨伞10|"));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestBackend.waitFor(() -> rows(a) > 10);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        ((LostCenterFragment) ((CommonAty) a).getSupportFragmentManager().findFragmentByTag("CommonFrg")).onRefresh();
        TestBackend.waitFor(() -> rows(a) == 10);
    }

    @Test
    public void searchReplacesTheListAndEmptyKeywordListsAll() throws Exception {
        seed(2, "黑色钱包", "棕色钱包");
        Activity a = open(LostCenterFragment.class);
        TestBackend.waitFor(() -> rows(a) > 0);
        EditText search = (EditText) a.findViewById(R.id.et_lost_center_search);
        // A search replaces the list with its hits, a keyword with no hit leaves the list empty
        // and shows tvEmpty, and a blank keyword lists everything again.
        search.setText("钱包");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> rows(a) == 2);
        assertTrue(texts(a.findViewById(R.id.recyclerView)).contains("棕色钱包|"));
        search.setText("无此物");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> rows(a) == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmpty).getVisibility());
        // A single space counts as an empty keyword, so all items come back, including at least
        // the two seeded here.
        search.setText(" ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> rows(a) >= 2);
    }

    @Test
    public void itemOpensTheFoundDetailThatDialsTheDriver() throws Exception {
        seed(3, "蓝色背包");
        Activity a = open(LostCenterFragment.class);
        TestBackend.waitFor(() -> rows(a) > 0);
        tap(a, "蓝色背包");
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The detail built while the server is unreachable has no driver loaded, so tapping
        // tell-driver starts no activity.
        Activity early = unanswered(detail);
        click(early, R.id.btn_found_tell_driver);
        assertNull(shadowOf(early).getNextStartedActivity());
        // Built again from the same intent with the server reachable, the detail loads the
        // driver's name, and the contact button then dials the seeding driver's mobile.
        Activity d = Robolectric.buildActivity(CommonAty.class, detail).setup().get();
        TestBackend.waitFor(() -> texts(d.findViewById(R.id.tx_found_driver)).equals("王师傅|"));
        assertTrue(texts(d.getWindow().getDecorView()).contains("蓝色背包|"));
        tap(d, "联系司机");
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals("tel:13800010023", dial.getData().toString());
    }
}
