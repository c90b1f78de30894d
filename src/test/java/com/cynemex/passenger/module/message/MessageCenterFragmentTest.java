/*
 * Robolectric tests of the passenger message centre, seeded through the backend's dev message
 * endpoint. Each test opens MessageCenterFragment in a CommonAty with open from
 * LostCenterFragmentTest and waits on its RecyclerView with list. The tests cover paging by ten,
 * pull refresh, the plain, titled and picture row forms, the share page and detail opened on
 * click, and the empty and logged-out states.
 */
package com.cynemex.passenger.module.message;

import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.next;
import static com.cynemex.taxicommon.module.lost.LostCenterFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynemex.TestBackend;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.MessageInfo;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterFragmentTest {

    static RecyclerView list(CommonAty aty, int rows) {
        RecyclerView list = aty.findViewById(R.id.recyclerView);
        // The adapter holds one item more than the message rows, so waiting for rows + 1 waits for
        // that many messages to be bound.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == rows + 1);
        // Idles a further 100 ms so the rows are laid out before callers ask for them by position.
        TestBackend.idleFor(100);
        return list;
    }

    @Test
    public void pagesRefreshesAndShowsTheThreeRowForms() throws Exception {
        String mobile = "13869000001";
        TestBackend.login(mobile);
        TestBackend.dev("message?mobile=" + mobile + "&pic=/static/banner.png");
        // Twelve messages in all: one picture message, ten titled and one plain, created oldest
        // first.
        for (int i = 0; i < 10; i++) {
            TestBackend.dev("message?mobile=" + mobile + "&title=t" + i + "&content=body" + i);
        }
        TestBackend.dev("message?mobile=" + mobile + "&content=plain");
        CommonAty aty = open(MessageCenterFragment.class);
        // The first page holds ten, newest first: "plain" at position 0 and "t9" at position 1.
        RecyclerView list = list(aty, 10);
        assertEquals("plain", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("t9", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tx_msg_center_item_head)).getText().toString());
        list.scrollToPosition(10);
        TestBackend.idleFor(100); // the layout pass that reports the scroll
        // Scrolling to the end loads the last two, the titled t0 and the picture message, and the
        // server reports that there is no more.
        list(aty, 12);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        list.scrollToPosition(11);
        TestBackend.idleFor(100);
        // The oldest message, the one created with pic set, shows its image.
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(11).findViewById(R.id.img_item_msg_center).getVisibility());
        TestBackend.dev("message?mobile=" + mobile + "&content=fresh");
        ((MessageCenterFragment) aty.getSupportFragmentManager().getFragments().get(0)).onRefresh(); // the pull's listener
        TestBackend.waitFor(() -> "fresh".equals(((MessageInfo) ((MessageAdapter) list.getAdapter()).getData().get(0)).getContent()));
    }

    @Test
    public void opensTheSharePageWithRoleAndMobileOrTheDetail() throws Exception {
        String mobile = "13869000002";
        TestBackend.login(mobile);
        // The share page URL comes back in the dev response's data.
        String url = TestBackend.dev("message?mobile=" + mobile + "&title=share&withPage=1&isShare=1").getJSONObject("data").getString("url");
        TestBackend.dev("message?mobile=" + mobile + "&title=note&content=hello");
        CommonAty aty = open(MessageCenterFragment.class);
        RecyclerView list = list(aty, 2);
        // Newest first again, so the share message sits at position 1 and the note at position 0.
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(url + "?isDriver=0&mobile=" + mobile, shadowOf(aty).getNextStartedActivity().getStringExtra("PARAMS"));
        list.getLayoutManager().findViewByPosition(0).performClick();
        CommonAty detail = next(aty);
        ArrayList<View> found = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(found, "hello", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void showsTheEmptyTextOrTheLoginToast() throws Exception {
        TestBackend.login("13869000003");
        CommonAty aty = open(MessageCenterFragment.class);
        TestBackend.waitFor(() -> aty.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        TestBackend.loggedOut();
        open(MessageCenterFragment.class);
        TestBackend.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
