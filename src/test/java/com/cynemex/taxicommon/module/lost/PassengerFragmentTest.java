/*
 * Tests the passenger's publish form for lost items and the passenger's own items, using the
 * helpers from LostCenterFragmentTest. form opens the lost center, waits for its first load, then
 * opens the publish form and fills in name, reward and a time picked on WheelAty. The wheel's
 * result is passed back to the form by hand. The tests then publish with a photo, check the reward
 * range and a failed upload, and mark an item found so that it leaves the server list and the
 * "我的发布" list.
 */
package com.cynemex.taxicommon.module.lost;

import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.click;
import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.next;
import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.open;
import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.tap;
import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.texts;
import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.unanswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cynemex.TestBackend;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.WheelAty;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PassengerFragmentTest {

    /** The publish form from the lost center, with a title, a time picked on the wheels and a reward. */
    private Activity form(String gold) {
        Activity c = open(LostCenterFragment.class);
        // The center's first load counts as done once the empty view is visible or more than three
        // rows are listed.
        TestBackend.waitFor(() -> c.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE
                || ((RecyclerView) c.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 3);
        click(c, R.id.btn_issue_lost_for_passenger);
        Activity p = next(c);
        ((EditText) p.findViewById(R.id.et_issue_name)).setText("手机");
        ((EditText) p.findViewById(R.id.et_issue_gold)).setText(gold);
        // The time field starts WheelAty. The wheel is built from that intent and confirmed
        // without scrolling, and its result intent is returned to the form as the activity result.
        click(p, R.id.et_issue_time);
        Intent wheelIntent = shadowOf(p).getNextStartedActivity();
        WheelAty wheel = Robolectric.buildActivity(WheelAty.class, wheelIntent).setup().get();
        tap(wheel, "确认");
        shadowOf(p).receiveResult(wheelIntent, Activity.RESULT_OK, shadowOf(wheel).getResultIntent());
        // Once name, reward and time are filled in, the publish button must be enabled.
        assertTrue(p.findViewById(R.id.btn_issue).isEnabled());
        return p;
    }

    @Test
    public void publishWithPhotoPushesAndOpensMyDetailWithZoom() throws Exception {
        TestBackend.login("13800010030");
        Activity p = form("50");
        // Confirming the wheels without scrolling gives the slot shown as 今天 00:00-06:00.
        assertEquals("今天 00:00-06:00", ((EditText) p.findViewById(R.id.et_issue_time)).getText().toString());
        File png = new File(p.getCacheDir(), "t.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes the decoded bytes to t.png in the cache dir, to be returned as the picked
            // photo.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        click(p, R.id.img_issue);
        // Answers the photo request with RESULT_OK and a file URI for t.png, as an image picker
        // would.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        click(p, R.id.btn_issue);
        // Publishing shows a dialog containing 正在推送给附近的. Idling 3 s lets that step end: the
        // completion toast appears, the form finishes and it starts the detail of the new item.
        TestBackend.waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在推送给附近的"));
        TestBackend.idleFor(3000);
        assertEquals("您发布的物品推送完成~", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
        Activity d = next(p);
        MyLostDetailFragment f = (MyLostDetailFragment) ((CommonAty) d).getSupportFragmentManager().findFragmentByTag("CommonFrg");
        // Waits on the fragment's photoLoaded field so the image is in place before the zoom tap.
        TestBackend.waitFor(() -> f.photoLoaded);
        assertTrue(texts(d.getWindow().getDecorView()).contains("手机|感谢金 50元|"));
        // Tapping the thumbnail shows the full photo view, and tapping that view hides it again
        // after a 1 s idle.
        d.findViewById(R.id.img_my_lost).performClick();
        assertEquals(View.VISIBLE, f.photoView.getVisibility());
        f.photoView.performClick();
        TestBackend.idleFor(1000);
        assertEquals(View.GONE, f.photoView.getVisibility());
    }

    @Test
    public void rewardOutOfRangeIsRefusedAndAnEmptyUploadReplyIsAnError() throws Exception {
        TestBackend.login("13800010031");
        // 10001 is one above the upper limit of 10000 named in the toast.
        Activity p = form("10001");
        click(p, R.id.btn_issue);
        assertEquals("感谢金只能在0到10000之间", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.et_issue_gold)).setText("99999999999"); // beyond int
        // Toasts are reset so that the next assert can pass only on a new toast, not on the
        // identical earlier one.
        ShadowToast.reset();
        click(p, R.id.btn_issue);
        assertEquals("感谢金只能在0到10000之间", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.et_issue_gold)).setText("0");
        ApiUrls.setServerHost("127.0.0.1:1");
        try {
            click(p, R.id.btn_issue);
            TestBackend.waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ApiUrls.setServerHost(TestBackend.HOST);
        }
    }

    @Test
    public void myIssuesListMyItemAndFoundItLeavesTheLists() throws Exception {
        String token = TestBackend.login("13800010032");
        // Publishes a passenger item (isDriver 0) with a reward of 30 directly through the
        // backend.
        TestBackend.call("/api/lostArticle/saveArticle", token, "isDriver", "0", "title", "钥匙", "gold", "30");
        Activity c = open(LostCenterFragment.class);
        tap(c, "我的发布");
        // The controller is kept so the list can be paused and resumed at the end of the test.
        ActivityController<CommonAty> mine = Robolectric.buildActivity(CommonAty.class, shadowOf(c).getNextStartedActivity()).setup();
        TestBackend.waitFor(() -> texts(mine.get().getWindow().getDecorView()).contains("钥匙|感谢金 30元|"));
        tap(mine.get(), "钥匙");
        Intent detail = shadowOf(mine.get()).getNextStartedActivity();
        // With the server unreachable the detail has not loaded, so the found button opens no
        // dialog.
        click(unanswered(detail), R.id.btn_my_lost_found);
        assertNull(ShadowDialog.getLatestDialog());
        Activity d = Robolectric.buildActivity(CommonAty.class, detail).setup().get();
        TestBackend.waitFor(() -> texts(d.getWindow().getDecorView()).contains("钥匙|"));
        tap(d, "我已找到失物");
        // Cancel only closes the confirm dialog; confirming afterwards finishes the detail with a
        // toast.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(d, "我已找到失物");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        TestBackend.waitFor(d::isFinishing);
        assertEquals("已经找到失物", ShadowToast.getTextOfLatestToast());
        // Page 1 of the server's isDriver 1 list must no longer contain the item.
        assertFalse(TestBackend.call("/api/lostArticle/list", token, "isDriver", "1", "nowPage", "1").contains("钥匙"));
        // Pausing and resuming makes the list reload, and after that the found item is gone.
        mine.pause().resume();
        TestBackend.waitFor(() -> !texts(mine.get().getWindow().getDecorView()).contains("钥匙"));
    }
}
