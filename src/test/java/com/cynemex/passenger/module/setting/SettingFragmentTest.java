/*
 * Tests the settings page, opened in a CommonAty through LostCenterFragmentTest's open helper. It
 * covers the notice switch and its stored flag, the common-address flow with its login gate and
 * the AddressAty picker, the version check against the server's version, and the about page. The
 * version test changes server state and restores it in finally, so later tests see the old
 * version.
 */
package com.cynemex.passenger.module.setting;

import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.next;
import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.TestBackend;
import com.cynemex.base.log.DeviceInfo;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.taxicommon.module.addr.AddressAty;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void noticeSwitchFlipsTheLabelsAndIsKept() {
        CommonAty aty = open(SettingFragment.class);
        // The switch state is kept in prefs across pages, so the test starts from whatever it
        // finds.
        boolean on = aty.findViewById(R.id.tvYes).getVisibility() == View.VISIBLE;
        aty.findViewById(R.id.swItem).performClick();
        assertEquals(on ? View.VISIBLE : View.INVISIBLE, aty.findViewById(R.id.tvNo).getVisibility());
        // The new state is stored under ifNotice as the text true or false, and a newly opened
        // page shows it.
        assertEquals(String.valueOf(!on), PrefsHelper.getInstance().getString("ifNotice"));
        assertEquals(on ? View.INVISIBLE : View.VISIBLE, open(SettingFragment.class).findViewById(R.id.tvYes).getVisibility());
    }

    @Test
    public void commonAddressIsPickedAndSavedOrAsksForLogin() throws Exception {
        TestBackend.loggedOut();
        CommonAty aty = open(SettingFragment.class);
        aty.findViewById(R.id.setting_common_address).performClick();
        // When logged out, the row sends the user to LoginAty instead of the address page.
        assertEquals(LoginAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        String token = TestBackend.login("13871000001");
        aty.findViewById(R.id.setting_common_address).performClick();
        ActivityController<CommonAty> page = Robolectric.buildActivity(CommonAty.class, shadowOf(aty).getNextStartedActivity()).setup();
        // The address rows are the content's first child; row 1 is the one this test fills.
        ViewGroup rows = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick();
        Intent pick = shadowOf(page.get()).getNextStartedActivity();
        AddressAty picker = Robolectric.buildActivity(AddressAty.class, pick).setup().get();
        ((EditText) ((ViewGroup) picker.findViewById(R.id.layInput)).getChildAt(1)).setText("鼓浪屿");
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Typing the query starts a search, and the first result is picked once rows appear.
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        TestBackend.waitFor(picker::isFinishing);
        // The result is delivered to a paused activity and followed by resume, the order in which
        // Android calls onActivityResult and onResume.
        page.pause();
        shadowOf(page.get()).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        page.resume();
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().contains("鼓浪屿"));
        // The picked place shows in the row and is saved on the server for this user.
        assertTrue(TestBackend.call("/api/common/getAddress", token).contains("鼓浪屿"));
    }

    @Test
    public void checkVersionOffersTheNewerOrSaysLatest() {
        CommonAty aty = open(SettingFragment.class);
        String was = TestBackend.dev("version").getJSONObject("data").getString("versionNo");
        try {
            // 99.0 on the server makes the check offer a newer version; the app's own version
            // makes it report the latest.
            TestBackend.dev("version?versionNo=99.0");
            aty.findViewById(R.id.setting_version_update).performClick();
            TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("发现新版本 99.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
            TestBackend.dev("version?versionNo=" + DeviceInfo.getVersionName(aty));
            aty.findViewById(R.id.setting_version_update).performClick();
            TestBackend.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Puts back the version read at the start, even if an assertion failed.
            TestBackend.dev("version?versionNo=" + was);
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        CommonAty aty = open(SettingFragment.class);
        aty.findViewById(R.id.setting_about_us).performClick();
        View about = next(aty).findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively as a substring; exactly one view must show
        // the version.
        about.findViewsWithText(found, "版本 " + DeviceInfo.getVersionName(aty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
