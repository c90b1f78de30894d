/*
 * Tests the address picker under Robolectric against the test backend: the history list, keyword
 * search, errors for no hit or no network, and the home shortcut that needs a login. Each picker
 * is opened through AddressAty.start from a host activity, and the intent it records is then
 * built, so the picker gets the same extras the app passes. The helpers reach into the picker's
 * fragment for its adapter rows and input view. Results are read from the finished picker's result
 * intent under the PARAMS extra.
 */
package com.cynemex.taxicommon.module.addr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cynemex.TestBackend;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.helper.AddressUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressAtyTest {
    /**
     * A bare activity that only launches pickers; its queue of started intents supplies each
     * picker that open builds.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Opens the picker as the app's screens do, from the caller. */
    private AddressAty open(Activity from, AddressType type) {
        AddressAty.start(from, type);
        // AddressAty.start does not create the picker itself; it records a started intent on the
        // caller, and that intent is then built and set up here.
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static AddressAty open(Intent intent) {
        return Robolectric.buildActivity(AddressAty.class, intent).setup().get();
    }

    private static AddressFragment frg(AddressAty picker) {
        return (AddressFragment) picker.fragment;
    }

    private static List<AddressInfo> rows(AddressAty picker) {
        return frg(picker).adapter.getData();
    }

    /**
     * Setting the text of the input view's second child is how the tests search; an empty text
     * brings back the history list, as searchedPlaceIsReturnedAndShownInHistory relies on.
     */
    private static void type(AddressAty picker, String text) {
        ((EditText) frg(picker).inputView.getChildAt(1)).setText(text);
    }

    /** Types the keyword, waits for the places and taps the first. */
    private static AddressInfo pickFirst(AddressAty picker, String keyword) {
        type(picker, keyword);
        TestBackend.waitFor(() -> !frg(picker).inputView.getChildAt(2).isShown() && !rows(picker).isEmpty());
        // The row is read before the click, because the click finishes the picker with this
        // address.
        AddressInfo first = rows(picker).get(0);
        // Idles so the list lays out; findViewHolderForAdapterPosition gives null for a position
        // that has no bound holder.
        TestBackend.idleFor(100);
        ((RecyclerView) picker.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return first;
    }

    /**
     * Fails unless the picker is finishing with RESULT_OK, then returns the AddressInfo it put
     * under PARAMS.
     */
    private static AddressInfo result(Activity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (AddressInfo) shadowOf(picker).getResultIntent().getSerializableExtra("PARAMS");
    }

    @Test
    public void historyShowsTheTenLatest() throws InterruptedException {
        // Twelve entries against a limit of ten, newest first: row 0 is 地址11, row 9 is 地址2, and
        // 地址0 and 地址1 are dropped.
        for (int i = 0; i < 12; i++) {
            AddressInfo info = new AddressInfo();
            info.setAddress("地址" + i);
            AddressUtils.saveHistoryAddress(info);
            Thread.sleep(2); // the stamps are wall-clock milliseconds
        }
        List<AddressInfo> rows = rows(open(caller, AddressType.StartAddr));
        assertEquals(10, rows.size());
        assertEquals("地址11", rows.get(0).getAddress());
        assertEquals("地址2", rows.get(9).getAddress());
    }

    @Test
    public void searchedPlaceIsReturnedAndShownInHistory() {
        AddressAty picker = open(caller, AddressType.EndAddr);
        assertEquals("厦门火车站", pickFirst(picker, "火车站").getAddress());
        assertEquals("厦门火车站", result(picker).getAddress());
        // The picked station must now be in history: a second picker searches, and clearing the
        // input must list exactly that one entry.
        AddressAty again = open(caller, AddressType.StartAddr);
        type(again, "鼓浪屿");
        // Waits for the search reply, so that clearing the input afterwards really switches back
        // from search results.
        TestBackend.waitFor(() -> "鼓浪屿".equals(rows(again).get(0).getAddress()));
        type(again, "");
        assertEquals("厦门火车站", rows(again).get(0).getAddress());
        assertEquals(1, rows(again).size());
    }

    @Test
    public void searchWithoutHitOrOfflineSaysSo() {
        AddressAty picker = open(caller, AddressType.StartAddr);
        type(picker, "无此地点");
        TestBackend.waitFor(() -> "没有搜索到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(picker).isEmpty());
        // With no active network the next search toasts at once, since the assert follows the
        // typing with no wait.
        shadowOf((ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(picker, "鼓浪屿");
        assertEquals("网络异常,请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShortcutAsksLoginThenSavesAndReturnsHome() throws Exception {
        // When logged out, the home shortcut starts the login screen instead of a nested picker.
        TestBackend.loggedOut();
        AddressAty picker = open(caller, AddressType.StartAddr);
        picker.findViewById(R.id.layHome).performClick();
        assertEquals(LoginAty.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        String token = TestBackend.login("13800072101");
        picker = open(caller, AddressType.StartAddr);
        picker.findViewById(R.id.layHome).performClick();
        // peek leaves the start in the queue, so the next get reads request code 109 for the same
        // intent.
        Intent nested = shadowOf(picker).peekNextStartedActivityForResult().intent;
        assertEquals(109, shadowOf(picker).getNextStartedActivityForResult().requestCode);
        Bundle saved = new Bundle(); // the process is killed in the background, then restored
        // The first instance is set up, saved and destroyed. The next instance gets only the
        // intent and the bundle, so the home mode must come back from those.
        Robolectric.buildActivity(AddressAty.class, nested).setup().pause().saveInstanceState(saved).stop().destroy();
        AddressAty home = Robolectric.buildActivity(AddressAty.class, nested).setup(saved).get();
        // In the nested home picker the common-address layout is not shown.
        assertFalse(frg(home).commonLayout.isShown());
        pickFirst(home, "软件园");
        // Finishing can come after the click, so it is waited for; then the local home address and
        // the server's getAddress reply are both checked.
        TestBackend.waitFor(home::isFinishing);
        assertEquals("厦门软件园二期", result(home).getAddress());
        assertEquals("厦门软件园二期", AddressUtils.getHomeAddress().getAddress());
        assertTrue(TestBackend.call("/api/common/getAddress", token).contains("\"title\":\"厦门软件园二期\",\"address\":\"思明区观日路\""));
        // Returns the nested picker's result to the outer picker, which then finishes with the
        // same address.
        shadowOf(picker).receiveResult(nested, Activity.RESULT_OK, shadowOf(home).getResultIntent());
        assertEquals("厦门软件园二期", result(picker).getAddress());

        AddressAty later = open(caller, AddressType.EndAddr);
        // Once a home address is saved, the shortcut is shown as selected, and a tap returns that
        // address with no nested picker.
        assertTrue(frg(later).homeText.isSelected());
        later.findViewById(R.id.layHome).performClick();
        assertEquals("厦门软件园二期", result(later).getAddress());
    }
}
