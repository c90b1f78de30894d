/*
 * Drives HomeAty end to end against the server that TestBackend starts: a fixed GPS fix, logins by
 * mobile number, and dev controls that set server state such as the version number and the remote
 * config. Each test opens Home through open, then taps views, reads the next started intent and
 * answers pickers through the helpers. restoreServer tears the activity down and resets the config
 * and version after every test, because the server lives for the whole JVM and its state carries
 * over. Tests that log in each use a different mobile number.
 */
package com.cynemex.passenger.module.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynemex.TestBackend;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.passenger.module.time.TimeSelectAty;
import com.cynemex.taxicommon.config.ConfigManager;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.view.CommonAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAtyTest {
    /**
     * ctl, home and token are set by open. ctl stays null when open never ran, which is why
     * restoreServer checks it.
     */
    ActivityController<HomeAty> ctl;
    HomeAty home;
    String token;

    @After
    public void restoreServer() {
        if (ctl != null) {
            ctl.pause().stop().destroy();
        }
        // Resets the two values that other tests change (open=0, versionNo=1.1), because every
        // test in the JVM shares one server.
        TestBackend.dev("config?open=1");
        TestBackend.dev("version?versionNo=1.0");
    }

    /**
     * Enables GPS and makes the given point, stamped with the current time, its last known
     * location. open and the relocate test use this to place Home.
     */
    static void fix(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Opens Home at the first place of the map stand-in, logged in as mobile (null: logged out). */
    void open(String mobile, Intent intent) throws Exception {
        // Logging in first saves the token before Home is built, so Home starts logged in.
        // loggedOut still starts the server and clears the session for a null mobile.
        token = mobile == null ? null : TestBackend.login(mobile);
        if (mobile == null) {
            TestBackend.loggedOut();
        }
        fix(24.4798, 118.0894);
        ctl = Robolectric.buildActivity(HomeAty.class, intent).setup();
        home = ctl.get();
        // Waits for two answers that arrive asynchronously: the pin address at the fix and a
        // nonzero car count.
        TestBackend.waitFor(() -> pinText().contains("厦门市人民政府") && home.getCount() > 0);
    }

    String pinText() {
        return home.overlayFragment.addrText.getText().toString();
    }

    HomeViewHolder holder() {
        return home.homeFragment.viewHolder;
    }

    /**
     * Rows of the order form by index, as the tests use them: 0 start address, 1 destination, 2
     * departure time, 3 the call button.
     */
    View form(int row) {
        return holder().startOrderView.getChildAt(row);
    }

    /**
     * Moving the clock 500 ms first lets work scheduled in the last half second run before the
     * click. performClick returns true only when a click listener ran, so a view with no listener
     * fails the assertion.
     */
    static void tap(View v) {
        TestBackend.idleFor(500);
        assertTrue(v.performClick());
    }

    /**
     * Each call takes one intent off the queue of started activities and returns null when the
     * queue is empty, so consecutive calls see different intents.
     */
    Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps "now"/"later" and answers the destination picker with 白鹭洲公园. */
    void fillForm(int button) {
        tap(home.findViewById(button));
        TestBackend.idleFor(500);
        Intent picker = next();
        // When tapping now or later opened nothing, the destination row is tapped to open the
        // picker.
        if (picker == null) {
            tap(form(1));
            picker = next();
        }
        AddressInfo dest = new AddressInfo();
        dest.setAddress("白鹭洲公园");
        dest.setLat(24.4802);
        dest.setLng(118.1005);
        // Hands the address back to Home under "PARAMS" with RESULT_OK, as if the picker had
        // returned it.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("PARAMS", dest));
    }

    @Test
    public void mapShowsPinAddressCarsAndFollowsDragsAndRelocation() throws Exception {
        open(null, null);
        assertEquals(View.VISIBLE, holder().bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, holder().headerView.getChildAt(2).getVisibility());
        assertTrue(home.overlayFragment.numText.getText().toString().contains(String.valueOf(home.getCount())));
        // Every car gets its own overlay, with one overlay more.
        assertEquals(home.getCount() + 1, home.mapView.getMap().getOverlays().size());
        // A drag of -500 px moves the map left in ten 50 px steps, after which the pin must show
        // the other address.
        drag(home.mapView, -500);
        TestBackend.waitFor(() -> pinText().contains("白鹭洲公园"));
        assertEquals("白鹭洲公园", home.homeFragment.startAddress.getAddress());
        // The fix is moved before relocating, so the map target must reach the new latitude 24.6
        // rather than stay on the first fix. A progress dialog shows while locating.
        fix(24.6, 118.3);
        tap(holder().relocateButton);
        assertEquals("正在定位...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        TestBackend.waitFor(() -> !home.overlayFragment.isAddrShown());
        assertEquals(24.6, home.mapView.getMap().getMapStatus().target.latitude, 1e-9);
        // With location switched off, relocating must still close its progress dialog.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        tap(holder().relocateButton);
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unfinishedOrderPromptOpensOrderDetail() throws Exception {
        // The order is created through the API before Home opens, so Home finds an unfinished
        // order on start. Version 1.1 makes the update dialog appear as well.
        order(TestBackend.login("13800710002"));
        TestBackend.dev("version?versionNo=1.1");
        open("13800710002", null);
        // The update dialog shows beside the prompt, whichever answer comes first.
        TestBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count() == 2);
        // Of the two dialogs, the prompt is the one that has a tvBtn view.
        Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.tvBtn) != null).findFirst().get();
        tap(d.findViewById(R.id.tvBtn));
        assertEquals(OrderDetailAty.class.getName(), next().getComponent().getClassName());
        assertFalse(d.isShowing());
    }

    /** Creates an order for "now" through the API, as another device would, and returns its id. */
    static String order(String token) throws Exception {
        return JSON.parseObject(TestBackend.call("/api/order/create", token, "origin", "a", "originLat", "24.4798",
                "originLng", "118.0894", "dest", "b", "destLat", "24.4802", "destLng", "118.1005", "type", "0"))
                .getJSONObject("data").getString("id");
    }

    @Test
    public void bellShowsUnreadCountAndOpensMessageCentreOrLogin() throws Exception {
        TestBackend.login("13800710003");
        // The message is queued for this mobile before Home opens, so the badge reads 1. Opening
        // the message centre clears it, and after logout the same bell leads to LoginAty.
        TestBackend.dev("message?mobile=13800710003&title=t&content=c");
        open("13800710003", null);
        TextView badge = (TextView) ((ViewGroup) holder().headerView.getChildAt(2)).getChildAt(1);
        TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertNull(ShadowDialog.getLatestDialog()); // no unfinished order, no update
        tap(holder().headerView.getChildAt(2));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(CommonAty.class.getName(), next().getComponent().getClassName());
        TestBackend.loggedOut();
        tap(holder().headerView.getChildAt(2));
        assertEquals(LoginAty.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void callNowCreatesTheOrderAndTheWaveSurvivesRecreation() throws Exception {
        open("13800710004", null);
        fillForm(R.id.tvNow);
        // For "now" the time row stays hidden. Tapping call must start the wave, open
        // OrderDetailAty and give the server an order of type 0.
        assertEquals(View.GONE, form(2).getVisibility());
        assertEquals("厦门市人民政府", ((TextView) ((ViewGroup) form(0)).getChildAt(0)).getText().toString());
        assertEquals("白鹭洲公园", ((TextView) form(1)).getText().toString());
        tap(form(3));
        TestBackend.waitFor(() -> home.overlayFragment.isWaving());
        assertEquals(OrderDetailAty.class.getName(), next().getComponent().getClassName());
        String st = TestBackend.call("/api/order/getOrderStatus", token);
        assertEquals("0", JSON.parseObject(st).getJSONObject("data").getJSONObject("order").getString("type"));
        // recreate builds a new activity instance. It must still be waving with the form container
        // invisible, which shows the wave state outlives recreation.
        home = ctl.recreate().get();
        assertTrue(home.overlayFragment.isWaving());
        assertEquals(View.INVISIBLE, holder().container.getVisibility());
    }

    @Test
    public void bookingNeedsATimeFromThePicker() throws Exception {
        open("13800710005", null);
        fillForm(R.id.layLater);
        assertEquals(View.VISIBLE, form(2).getVisibility());
        // Submitting a booking with no time toasts and creates no order.
        tap(form(3));
        assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
        tap(form(2));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // 101 is the request code that Home uses to start TimeSelectAty.
        assertEquals(101, pick.requestCode);
        // Runs the real picker with the same intent, clicks the view at that position in its
        // layout, and passes the picker's result code and intent back to Home.
        TimeSelectAty picker = Robolectric.buildActivity(TimeSelectAty.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertFalse(((TextView) form(2)).getText().toString().isEmpty());
        // A second order made through the API makes the booking fail with the unfinished-order
        // toast and no wave. Once that order is cancelled, the same booking goes through as type
        // 1.
        String other = order(token);
        tap(form(3));
        TestBackend.waitFor(() -> "您还有未完成的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.overlayFragment.isWaving());
        TestBackend.call("/api/order/cancel", token, "orderId", other);
        tap(form(3));
        TestBackend.waitFor(() -> home.overlayFragment.isWaving());
        String st = TestBackend.call("/api/order/getOrderStatus", token);
        assertEquals("1", JSON.parseObject(st).getJSONObject("data").getJSONObject("order").getString("type"));
    }

    @Test
    public void backLeavesTheFormAndTheDrawerClosesOnAMenuTap() throws Exception {
        open("13800710006", null);
        tap(home.findViewById(R.id.tvNow));
        TestBackend.idleFor(500);
        // Back on an open form returns to the bottom buttons without finishing Home. The first
        // header view then closes the form, and when tapped again it opens the drawer.
        home.onBackPressed();
        assertEquals(View.VISIBLE, holder().bottomLayout.getVisibility());
        assertFalse(home.isFinishing());
        tap(home.findViewById(R.id.layLater));
        tap(holder().headerView.getChildAt(0));
        assertEquals(View.VISIBLE, holder().bottomLayout.getVisibility());
        tap(holder().headerView.getChildAt(0));
        // The drawer must be fully open after the simulated frames, and a menu tap must close it
        // again.
        frames(home.drawerLayout);
        assertTrue(home.drawerLayout.isDrawerOpen(android.view.Gravity.LEFT));
        tap(home.findViewById(R.id.menu_help));
        frames(home.drawerLayout);
        assertFalse(home.drawerLayout.isDrawerVisible(android.view.Gravity.LEFT));
    }

    /** The drawer slides on draw passes, which Robolectric does not run: one computeScroll per frame. */
    static void frames(View v) {
        // Thirty frames of 20 ms give 600 ms of clock, each followed by one computeScroll that
        // steps the drawer's slide.
        for (int i = 0; i < 30; i++) {
            TestBackend.idleFor(20);
            v.computeScroll();
        }
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() throws Exception {
        // A server version newer than the app's makes the update dialog show, with that version in
        // its title.
        TestBackend.dev("version?versionNo=1.1");
        open(null, null);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals("发现新版本 1.1", title.getText().toString());
    }

    @Test
    public void remoteConfigDrivesTheMenuShareLabel() throws Exception {
        TestBackend.dev("config?open=0");
        open("13800710008", null);
        TestBackend.waitFor(() -> ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().getOpen() == 0);
        // With open=0 loaded, a pause and resume lets the menu show the share label and the
        // banner. After switching to open=1, the first resume lets the config reload, and a second
        // resume lets the menu show the other label.
        ctl.pause().resume();
        TextView share = home.findViewById(R.id.menu_share);
        TestBackend.waitFor(() -> share.getText().toString().equals(home.getString(R.string.str_share_to_friends)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_banner).getVisibility());
        TestBackend.dev("config?open=1");
        ctl.pause().resume();
        TestBackend.waitFor(() -> ConfigManager.getInstance().getConfig().getOpen() == 1);
        ctl.pause().resume();
        TestBackend.waitFor(() -> share.getText().toString().equals(home.getString(R.string.str_share_awards)));
    }

    @Test
    public void pushIntentsRouteOnlyWhenLoggedIn() throws Exception {
        // A push with task 10 opens OrderDetailAty with its order id, and task 7 opens CommonAty.
        // After logout a push starts nothing.
        open("13800710009", push("10", "10001"));
        Intent first = next();
        assertEquals(OrderDetailAty.class.getName(), first.getComponent().getClassName());
        assertEquals("10001", first.getStringExtra("ORDER_ID"));
        ctl.newIntent(push("7", ""));
        assertEquals(CommonAty.class.getName(), next().getComponent().getClassName());
        TestBackend.loggedOut();
        ctl.newIntent(push("12", "10001"));
        assertNull(next());
    }

    /**
     * Puts the task and order id as JSON under "cn.jpush.android.EXTRA", the extra that the push
     * tests hand to Home.
     */
    static Intent push(String task, String orderId) {
        String json = "{\"task\":\"" + task + "\",\"orderId\":\"" + orderId + "\"}";
        return new Intent(RuntimeEnvironment.getApplication(), HomeAty.class).putExtra("cn.jpush.android.EXTRA", json);
    }

    /**
     * Sends a down event at (600, 300), ten moves each dx/10 further along x, and an up event at
     * 600 + dx, all with the same timestamp. For dx = -500 the moves step by 50 px to x = 100.
     */
    static void drag(View map, float dx) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        for (int i = 1; i <= 10; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 600 + dx * i / 10, 300, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 600 + dx, 300, 0));
    }
}
