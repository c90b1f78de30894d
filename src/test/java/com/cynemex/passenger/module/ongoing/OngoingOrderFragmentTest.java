/*
 * Robolectric tests of the in-trip screen, OngoingOrderFragment inside OrderDetailAty. They reuse
 * WaitingOrderFragmentTest's helpers to call a taxi, open the order and tap views and dialogs, and
 * the shared static id names the current order. The driver's side is played through the backend's
 * dev order steps. The tests cover the map's route and notices, booking time left, the driver
 * panel, cancelling with a reason, complaints, the offline fare, and events that arrive while
 * HomeAty is open. After each test, closeTrip restores the pay flow, tears down HomeAty and closes
 * the order.
 */
package com.cynemex.passenger.module.ongoing;

import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.call;
import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.dialogTitle;
import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.id;
import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.open;
import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.server;
import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.tap;
import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.tapDialog;
import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.text;
import static com.cynemex.passenger.module.ongoing.WaitingOrderFragmentTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.cynemex.TestBackend;
import com.cynemex.base.AppConfig;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.home.HomeAty;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OngoingOrderFragmentTest {
    /**
     * Set only by homeAndOrder; null in the other tests.
     */
    ActivityController<HomeAty> home;

    /** Calls a taxi, plays the driver through the given steps and opens the order by id. */
    OrderDetailAty trip(String mobile, String... steps) throws Exception {
        // "0" and 0 are passed for a ride now, as against the booking test's "1" and a time.
        call(mobile, "0", 0);
        for (String step : steps) {
            TestBackend.dev("order/" + id + "/" + step);
        }
        // Opens by id only, with no order object.
        return open(null, id);
    }

    @After
    public void closeTrip() {
        // payFlowEnabled is static, so a test that turns it off would leak into later tests
        // without this reset.
        AppConfig.payFlowEnabled = true;
        if (home != null) {
            home.pause().stop().destroy();
        }
        // Closes the order on the backend so a trip left open does not carry over to the next
        // test.
        TestBackend.dev("order/" + id + "/close");
    }

    static OngoingOrderFragment screen(OrderDetailAty a) {
        return (OngoingOrderFragment) a.getSupportFragmentManager().findFragmentById(R.id.frg_container);
    }

    static String dialed(OrderDetailAty a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Action and data joined by a space, such as "android.intent.action.DIAL tel:05925550000".
        // Each call consumes the next started Intent.
        return i.getAction() + " " + i.getData();
    }

    @Test
    public void tripMapShowsRouteDriverAndStatusNotices() throws Exception {
        OrderDetailAty a = trip("13800081101", "accept");
        OngoingHolder h = screen(a).viewHolder;
        assertEquals("司机正在赶来", text(a, R.id.tvNotice));
        // Gives the screen 5 s to plan the route and place the driver before the wait below.
        TestBackend.idleFor(5000);
        TestBackend.waitFor(() -> h.infoText.getText().toString().matches("[\\d.]+公里，约\\d+分钟"));
        assertTrue(h.routeOverlay != null && h.driverTrack.getLastPosition() != null);
        TestBackend.dev("order/" + id + "/arrive");
        TestBackend.idleFor(5000);
        TestBackend.waitFor(() -> "已到达".equals(h.infoText.getText().toString()));
        assertEquals("司机已到达上车点", text(a, R.id.tvNotice));
    }

    @Test
    public void bookingShowsTimeLeftAndGoesBackHome() throws Exception {
        long now = TestBackend.dev("clock").getLongValue("data");
        // Books with type "1" for 30 × 60000 = 1 800 000 ms after the backend clock, so the info
        // line reads the minutes left.
        call("13800081102", "1", now + 30 * 60000);
        TestBackend.dev("order/" + id + "/accept");
        OrderDetailAty a = open(null, id);
        assertTrue(screen(a).viewHolder.infoText.getText().toString().matches("离预约时间[\\d.]+分钟"));
        tap(a, R.id.tvBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void driverPanelShowsCardDialsDriverRecentresAndReportsPlate() throws Exception {
        OrderDetailAty a = trip("13800081103", "accept");
        OrderInfo o = screen(a).orderManager.getOrder();
        tap(a, R.id.layInfo);
        // Tapping the driver info shows a card whose title is the driver's name.
        assertEquals(o.getDriver().getName(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(a, R.id.imgPhone);
        assertEquals("android.intent.action.DIAL tel:" + o.getDriPhone(), dialed(a));
        tap(a, R.id.imgRelocation);
        LatLng at = screen(a).viewHolder.mapView.getMap().getMapStatus().target;
        // Recentring moves the map to the driver's location; only the latitude is compared, within
        // 1e-6.
        assertEquals(o.getDriver().getLocation().latitude, at.latitude, 1e-6);
        tap(a, R.id.tvNoticeCarnum);
        // The plate notice dials a fixed service number instead of the driver.
        assertEquals("android.intent.action.DIAL tel:05925550000", dialed(a));
    }

    @Test
    public void noDriverPhoneIsToldInsteadOfDialing() throws Exception {
        // The first screen is closed, and the order is reopened from a server copy whose driver
        // phone is cleared.
        trip("13800081104", "accept").finish();
        OrderInfo o = server(id).toJavaObject(OrderInfo.class);
        o.setDriPhone(null);
        OrderDetailAty a = open(o, null);
        tap(a, R.id.imgPhone);
        assertEquals("未获取到司机电话", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cancelTripNeedsAReason() throws Exception {
        OrderDetailAty a = trip("13800081105", "accept");
        tap(a, R.id.tvTopRight);
        tapDialog(R.id.tvBtn0);
        // The cancel dialog's left button dials a number; only its leading 1 is checked.
        assertTrue(dialed(a).startsWith("android.intent.action.DIAL tel:1"));
        tap(a, R.id.tvTopRight);
        // The first right tap moves on to the reason list; the second, with no reason picked, is
        // refused with a toast.
        tapDialog(R.id.tvBtn1);
        tapDialog(R.id.tvBtn1);
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        tapDialog(R.id.tvBtn1);
        TestBackend.waitFor(a::isFinishing);
        // Status 7 on the server is what a cancelled order reads here.
        assertEquals(7, server(id).getIntValue("status"));
    }

    @Test
    public void complainOpensTheComplaintPageInTrip() throws Exception {
        OrderDetailAty a = trip("13800081106", "accept", "arrive", "start");
        // Once the trip has started, the top-right button opens the complaint page instead of the
        // cancel dialog.
        tap(a, R.id.tvTopRight);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebAty.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("PARAMS");
        assertTrue(url.contains("complaint.htm?orderId=" + id));
        // Fetches the page by its path on the test backend and checks that its form posts to the
        // complaint API with a 绕路 option.
        String page = TestBackend.call(url.substring(url.indexOf("/complaint.htm")), null);
        assertTrue(page.contains("action=\"/api/userinfo/complaint\"") && page.contains("value=\"绕路\""));
        assertTrue(TestBackend.call("/api/userinfo/complaint", null, "orderId", id, "token", token, "content", "绕路").contains("\"errCode\":0"));
        // A request for order id 0 is answered with errCode 1003.
        assertTrue(TestBackend.call("/complaint.htm?orderId=0&token=" + token, null).contains("\"errCode\":1003"));
    }

    @Test
    public void offlineFareIsSavedWhenNotZero() throws Exception {
        // With the pay flow off, tvPay opens an offline fare entry.
        AppConfig.payFlowEnabled = false;
        OrderDetailAty a = trip("13800081107", "accept", "arrive", "start");
        tap(a, R.id.tvPay);
        EditText fare = a.findViewById(R.id.edInput);
        fare.setText("0");
        tap(a, R.id.tvPayNext);
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());
        fare.setText("25");
        tap(a, R.id.tvPayNext);
        // Status 5 is reached only after a fare other than 0 is saved; 25 is stored as the order
        // price 25.0.
        TestBackend.waitFor(() -> screen(a).orderManager.getStatus() == 5);
        assertEquals(25.0, server(id).getJSONObject("orderPrice").getDoubleValue("price"), 0);
    }

    /** Home (which opens the push channel while logged in) and the called order's screen. */
    OrderDetailAty homeAndOrder(String mobile) throws Exception {
        OrderInfo o = call(mobile, "0", 0);
        home = Robolectric.buildActivity(HomeAty.class).setup();
        // The order is opened from the called object before the driver accepts, so the accept
        // reaches a screen that is already open.
        OrderDetailAty a = open(o, null);
        TestBackend.dev("order/" + id + "/accept");
        TestBackend.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frg_container) instanceof OngoingOrderFragment);
        return a;
    }

    @Test
    public void pushedTripEventsRefreshTheScreen() throws Exception {
        AppConfig.payFlowEnabled = false;
        OrderDetailAty a = homeAndOrder("13800081108");
        TestBackend.dev("order/" + id + "/arrive");
        // Each step changes only the backend; no test code touches the screen between the step and
        // the wait that follows it.
        TestBackend.waitFor(() -> "司机已到达上车点".equals(text(a, R.id.tvNotice)));
        TestBackend.dev("order/" + id + "/start");
        TestBackend.waitFor(() -> "行程中".equals(text(a, R.id.tvTitle)));
        TestBackend.dev("order/" + id + "/end");
        TestBackend.waitFor(() -> "已到达目的地，请支付车费".equals(text(a, R.id.tvNotice)));
    }

    @Test
    public void pushedCloseShowsDialogThatDialsTheCompany() throws Exception {
        OrderDetailAty a = homeAndOrder("13800081109");
        TestBackend.dev("order/" + id + "/close");
        TestBackend.waitFor(() -> "订单已关闭".equals(dialogTitle()));
        tapDialog(R.id.tvBtn0);
        assertEquals("android.intent.action.DIAL tel:05925550000", dialed(a));
        // The right button just closes the dialog.
        tapDialog(R.id.tvBtn1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
