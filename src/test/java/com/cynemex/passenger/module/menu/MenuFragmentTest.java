/*
 * Robolectric tests of the side menu inside HomeAty, run against the test backend. open builds
 * HomeAty and finds the MenuFrg fragment. tap clicks a menu view and returns the Intent it
 * started, screen goes on to build the CommonAty that Intent targets, and find searches the
 * resulting view tree by class. The tests cover the user header, login gating of every item, the
 * screen each item opens, the trip, coupon, feedback and about screens, the lottery banner and
 * share item driven by the server config, and logout on a request error.
 */
package com.cynemex.passenger.module.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.TestBackend;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.coupon.CouponFragment;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.passenger.module.profile.ProfileFrg;
import com.cynemex.passenger.module.setting.SettingFragment;
import com.cynemex.taxicommon.config.ConfigManager;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.module.about.AboutUsFragment;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.feedback.FeedbackFragment;
import com.cynemex.taxicommon.module.help.HelpFragment;
import com.cynemex.taxicommon.module.journey.JourneyFragment;
import com.cynemex.taxicommon.module.lost.LostCenterFragment;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.view.CommonAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;


@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    private static final String MOBILE = "13800072001";
    /**
     * Set by open and read by view and tap; each test calls open before either.
     */
    private ActivityController<HomeAty> home;
    private MenuFragment menu;

    private void open() {
        home = Robolectric.buildActivity(HomeAty.class).setup();
        menu = (MenuFragment) home.get().getSupportFragmentManager().findFragmentByTag("MenuFrg");
    }

    private View view(int id) {
        // Searches the menu fragment's own view, so ids outside the menu are not found.
        return menu.getView().findViewById(id);
    }

    private Intent tap(int id) {
        view(id).performClick();
        // Null when the click started no activity; Robolectric hands out each started Intent once.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    /** Taps a menu item and opens the screen it starts. */
    private View screen(int id) {
        // The 500 ms idle gives the opened screen time to load before the caller inspects it.
        View root = Robolectric.buildActivity(CommonAty.class, tap(id)).setup().get().findViewById(android.R.id.content);
        TestBackend.idleFor(500);
        return root;
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first match, or null when no view in the tree is of the class.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String name() {
        return ((TextView) view(R.id.menu_name_phone)).getText().toString();
    }

    @Test
    public void headerShowsTheUserAndProfileSavesTheName() throws Exception {
        String token = TestBackend.login(MOBILE);
        TestBackend.call("/api/userinfo/setInfo", token, "nickName", "小王");
        open();
        // The mobile shows under the nickname with its middle four digits masked: 13800072001
        // becomes 138****2001.
        TestBackend.waitFor(() -> name().equals("小王\n138****2001"));
        View profile = screen(R.id.menu_header);
        // The profile screen's first EditText holds the nickname and its first Button saves it.
        EditText edit = find(profile, EditText.class);
        assertEquals("小王", edit.getText().toString());
        edit.setText("小李");
        find(profile, Button.class).performClick();
        TestBackend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checks the server copy as well as the menu header, which must update without reopening
        // the menu.
        assertTrue(TestBackend.call("/api/userinfo/getInfo", token).contains("\"nickName\":\"小李\""));
        assertEquals("小李\n138****2001", name());
    }

    @Test
    public void loggedOutShowsNoUserAndEveryItemOpensLogin() {
        TestBackend.loggedOut();
        open();
        assertEquals("未登录", name());
        // All ten items, share and shop included, must send a logged-out user to login.
        for (int id : new int[]{R.id.menu_header, R.id.menu_journey, R.id.menu_coupon, R.id.menu_share, R.id.menu_lost,
                R.id.menu_setting, R.id.menu_help, R.id.menu_feedback, R.id.menu_aboutus, R.id.menu_shop}) {
            assertEquals(LoginAty.class.getName(), tap(id).getComponent().getClassName());
        }
    }

    @Test
    public void itemsOpenTheirScreensAndShopIsNotOpenYet() throws Exception {
        TestBackend.login(MOBILE);
        open();
        // Parallel arrays: ids[i] must open the fragment in screens[i]. Share and shop are left
        // out; shop is checked below and share in the banner tests.
        int[] ids = {R.id.menu_header, R.id.menu_journey, R.id.menu_coupon, R.id.menu_lost, R.id.menu_setting,
                R.id.menu_help, R.id.menu_feedback, R.id.menu_aboutus};
        Class<?>[] screens = {ProfileFrg.class, JourneyFragment.class, CouponFragment.class, LostCenterFragment.class,
                SettingFragment.class, HelpFragment.class, FeedbackFragment.class, AboutUsFragment.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(ids[i]).getStringExtra("FRAGMENT_CLASS"));
        }
        view(R.id.menu_shop).performClick();
        assertEquals("即将开通", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tripsListTheOrdersAndOpenOne() throws Exception {
        String token = TestBackend.login("13800072002");
        TestBackend.call("/api/order/create", token, "origin", "厦门火车站", "originLat", "24.4733", "originLng", "118.1192",
                "dest", "厦门北站", "destLat", "24.6434", "destLng", "118.0808", "type", "0");
        open();
        ListView list = find(screen(R.id.menu_journey), ListView.class);
        TestBackend.waitFor(() -> list.getCount() == 1);
        // Each row is the order's origin and destination joined by an arrow.
        assertEquals("厦门火车站 → 厦门北站", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The click starts from the trip list's own activity, not from HomeAty, so the Intent is
        // read from the list's context.
        assertEquals(OrderDetailAty.class.getName(), shadowOf((Activity) list.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponsListTheServerCoupons() throws Exception {
        TestBackend.login("13800072003");
        TestBackend.dev("coupon?mobile=13800072003&money=5");
        open();
        ListView list = find(screen(R.id.menu_coupon), ListView.class);
        TestBackend.waitFor(() -> list.getCount() == 1);
        // A coupon with money=5 is labelled with the amount as a decimal, 5.0.
        assertEquals("5.0元优惠券", list.getAdapter().getItem(0));
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsText() throws Exception {
        TestBackend.login(MOBILE);
        open();
        View feedback = screen(R.id.menu_feedback);
        // With no text, this first click is refused with a toast and the screen stays open.
        find(feedback, Button.class).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        find(feedback, EditText.class).setText("司机很好");
        find(feedback, Button.class).performClick();
        TestBackend.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((Activity) feedback.getContext()).isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        TestBackend.login(MOBILE);
        open();
        ViewGroup about = find(screen(R.id.menu_aboutus), LinearLayout.class);
        // The version label is the last child of the first LinearLayout found on the about screen.
        assertEquals("版本 1.0", ((TextView) about.getChildAt(about.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void bannerAndShareFollowTheServerUntilTheLotteryIsUsed() throws Exception {
        TestBackend.loggedOut();
        open(); // the menu is made with the banner gone, then the user logs in
        String token = TestBackend.login(MOBILE);
        // Pausing and resuming makes the menu reload now that the user is logged in.
        home.pause().resume();
        TestBackend.waitFor(() -> ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().getOpen() == 1 && view(R.id.menu_banner).getVisibility() == View.VISIBLE);
        TestBackend.idleFor(1000);
        // The banner must be laid out at a third of its width, with integer division: a 1080 px
        // wide banner must be 360 px high.
        TestBackend.waitFor(() -> view(R.id.menu_banner).getHeight() == view(R.id.menu_banner).getWidth() / 3 && view(R.id.menu_banner).getHeight() > 0);
        home.pause().resume();
        TextView share = (TextView) view(R.id.menu_share);
        TestBackend.waitFor(() -> share.getText().toString().equals("分享抽奖"));
        Intent lottery = tap(R.id.menu_banner);
        // The lottery page gets isDriver=0 and the session token as query parameters.
        assertEquals(ApiUrls.getLotteryUrl() + "?isDriver=0&token=" + token, lottery.getStringExtra("PARAMS"));
        assertEquals("我的抽奖", lottery.getStringExtra("CONFIG"));
        assertEquals(WebAty.class.getName(), lottery.getComponent().getClassName());
        // While the config is open, share opens the config host with isDriver=0 and the user's
        // mobile.
        assertEquals(ConfigManager.getInstance().getConfig().getHost() + "?isDriver=0&mobile=" + MOBILE,
                tap(R.id.menu_share).getStringExtra("PARAMS"));
        // Drawing uses up the lottery, so after the next resume the stored "lottery" preference
        // turns "0" and the banner hides.
        TestBackend.call("/lottery/draw", token, "token", token);
        home.pause().resume();
        TestBackend.waitFor(() -> "0".equals(PrefsHelper.getInstance().getString("lottery")));
        assertEquals(View.GONE, view(R.id.menu_banner).getVisibility());
    }

    @Test
    public void shareWithTheConfigClosedShowsTheShareSheet() throws Exception {
        TestBackend.dev("config?open=0");
        try {
            TestBackend.login(MOBILE);
            open();
            // Waits for the closed config to reach the app before tapping share.
            TestBackend.waitFor(() -> ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().getOpen() == 0);
            view(R.id.menu_share).performClick();
            // The share sheet reports a cancel through a toast, which marks that it has finished.
            TestBackend.waitFor(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("推荐一个打车应用", OnekeyShare.getLastShare().get("title"));
            assertEquals("分享给好友", ((TextView) view(R.id.menu_share)).getText().toString());
        } finally {
            // Turns the server config back on and waits until the app sees it, so later tests
            // start with the config open.
            TestBackend.dev("config?open=1");
            home.pause().resume();
            TestBackend.waitFor(() -> ConfigManager.getInstance().getConfig().getOpen() == 1);
        }
    }

    @Test
    public void aRequestErrorLogsTheUserOut() throws Exception {
        TestBackend.login(MOBILE);
        // Points requests at an unreachable local port so that the menu's user request fails.
        ApiUrls.setServerHost("127.0.0.1:1");
        open();
        TestBackend.waitFor(SessionUtils::isLoggedOut);
        assertEquals("未登录", name());
        TestBackend.loggedOut();
    }
}
