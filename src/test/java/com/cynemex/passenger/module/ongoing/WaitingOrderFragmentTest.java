/*
 * Drives the waiting-for-driver screen of OrderDetailAty against the test backend. Each test
 * creates an order through the API, opens the activity and taps its views, then checks both the
 * screen and the order the server reports. call must run first in every test, because it sets the
 * static token and id that server and the @After closeOrder read. The tap helpers idle 500 ms
 * before clicking, so queued main-looper work such as showing a dialog has already run.
 */
package com.cynemex.passenger.module.ongoing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.TestBackend;
import com.cynemex.passenger.R;
import com.cynemex.passenger.dialog.PConfigUtils;
import com.cynemex.passenger.module.note.WordAty;
import com.cynemex.passenger.module.surcharge.SelectSurchargeAty;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.wheel.hh.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaitingOrderFragmentTest {
    static String token, id;

    /**
     * Logs in and calls a taxi (type "1" with a depart time: a booking). Each mobile gets its own
     * start, 11 km from any other and far from the fleet, so no driver takes the order by itself.
     */
    static OrderInfo call(String mobile, String type, long departTime) throws Exception {
        token = TestBackend.login(mobile);
        // Takes the digits from index 8 on. For 13800081001 that is "001", so lat = 20 + 1 / 10.0
        // = 20.1, and 13800081007 gives 20.7; dividing by 10.0 keeps the tenth that integer
        // division would drop.
        String lat = String.valueOf(20 + Integer.parseInt(mobile.substring(8)) / 10.0);
        // Origin and destination share the latitude and differ by 0.1 in longitude, departTime
        // goes as a string, and the reply is read as an OrderBean whose data is the new order.
        OrderInfo o = JSON.parseObject(TestBackend.call("/api/order/create", token, "origin", "A", "originLat", lat, "originLng", "110",
                "dest", "B", "destLat", lat, "destLng", "110.1", "departTime", "" + departTime, "type", type), OrderBean.class).getData();
        id = o.getId();
        return o;
    }

    /** Frees the driver of a trip left open, for the tests that follow. */
    @After
    public void closeOrder() {
        // Runs after every test, failed ones included, on the id left by that test's last call.
        TestBackend.dev("order/" + id + "/close");
    }

    /** Opens the order as HomeFragment does after a call (or by id, as push and pay do, when o is null). */
    static OrderDetailAty open(OrderInfo o, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailAty.class);
        // putExtra returns the same Intent, so the ternary only picks its extras: the whole order
        // plus NEEDJPUSH, or just ORDER_ID.
        i = o != null ? i.putExtra("PARAMS", o).putExtra("NEEDJPUSH", true) : i.putExtra("ORDER_ID", id);
        OrderDetailAty a = Robolectric.buildActivity(OrderDetailAty.class, i).setup().get();
        TestBackend.waitFor(() -> a.findViewById(R.id.tvTopRight) != null);
        return a;
    }

    /** Waits until the waiting screen has shown the order the server answered to its first PUSH. */
    static void loaded(OrderDetailAty a) {
        // The cast expects the waiting fragment to be the one in frg_container; infoLoaded is then
        // polled until it turns true.
        WaitingOrderFragment f = (WaitingOrderFragment) a.getSupportFragmentManager().findFragmentById(R.id.frg_container);
        TestBackend.waitFor(() -> f.infoLoaded);
    }

    static JSONObject server(String id) throws Exception {
        return JSON.parseObject(TestBackend.call("/api/order/orderDetail", token, "orderId", id)).getJSONObject("data");
    }

    static void tap(Activity a, int id) {
        TestBackend.idleFor(500);
        a.findViewById(id).performClick();
    }

    static void tapDialog(int id) {
        TestBackend.idleFor(500);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when there is no dialog or no TextView title, so runOut can poll
        // it before the dialog exists.
        View t = d == null ? null : d.findViewById(R.id.tvTitle);
        return t instanceof TextView ? ((TextView) t).getText().toString() : "";
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void waitShowsCountdownDriversRowsAndLowTimeNotice() throws Exception {
        PConfigUtils.setDriverCount(RuntimeEnvironment.getApplication(), 7);
        OrderDetailAty a = open(call("13800081001", "0", 0), null);
        loaded(a);
        // One idle second after loading, the countdown is expected in the 04:5x range and the
        // notice row hidden.
        TestBackend.idleFor(1000);
        assertTrue(text(a, R.id.tvCountdown).startsWith("04:5"));
        assertEquals("7", text(a, R.id.tvNum));
        assertEquals("加价", text(a, R.id.tvSurcharge));
        assertEquals("捎句话", text(a, R.id.tvWords));
        assertFalse(a.findViewById(R.id.layNoice).getVisibility() == View.VISIBLE);
        // After 61 s more, the countdown has passed into 03:5x and layNoice, hidden at first, is
        // expected on screen.
        TestBackend.idleFor(61000);
        assertTrue(text(a, R.id.tvCountdown).startsWith("03:5"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layNoice).getVisibility());
    }

    @Test
    public void cancelCallAsksFirstThenCancelsTheOrder() throws Exception {
        OrderDetailAty a = open(call("13800081002", "0", 0), null);
        // The first tap opens a confirmation whose tvBtn0 only closes it, leaving the order for
        // the second tap, whose tvBtn1 cancels; the server then reports status 7.
        tap(a, R.id.tvTopRight);
        tapDialog(R.id.tvBtn0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(a, R.id.tvTopRight);
        tapDialog(R.id.tvBtn1);
        TestBackend.waitFor(a::isFinishing);
        assertEquals(7, server(id).getIntValue("status"));
    }

    /** Opens an order whose wait has at most 4 s left and lets it run out: the no-response dialog. */
    static OrderDetailAty runOut(String mobile) throws Exception {
        call(mobile, "0", 0);
        // 296,000 ms is 4 min 56 s, so the no-response dialog is due within the five 1 s ticks of
        // the loop below.
        TestBackend.dev("clock?advanceMs=296000");
        OrderDetailAty a = open(null, id);
        loaded(a);
        for (int s = 0; s < 5 && !"暂无司机应答".equals(dialogTitle()); s++) {
            TestBackend.idleFor(1000); // stops at the tick that shows it: its 5 s auto-cancel is still ahead
        }
        assertEquals("暂无司机应答", dialogTitle());
        return a;
    }

    @Test
    public void noResponseAutoCancelsAfterFiveSeconds() throws Exception {
        OrderDetailAty a = runOut("13800081003");
        // Five seconds is the dialog's auto-cancel delay: after it the activity finishes and the
        // order is cancelled on the server.
        TestBackend.idleFor(5000);
        TestBackend.waitFor(a::isFinishing);
        assertEquals(7, server(id).getIntValue("status"));
    }

    @Test
    public void recallRestartsTheCountdown() throws Exception {
        OrderDetailAty a = runOut("13800081004");
        tapDialog(R.id.tvBtn0);
        // Compares strings: "04:59" sorts above "04:5", being longer with the same prefix, while
        // "00:02" sorts below, so this waits for the countdown to restart.
        TestBackend.waitFor(() -> text(a, R.id.tvCountdown).compareTo("04:5") > 0);
        // Idles past the old 5 s auto-cancel: the activity must stay open and the server must
        // again hold more than 290,000 ms.
        TestBackend.idleFor(5000);
        assertFalse(a.isFinishing());
        assertTrue(server(id).getLongValue("countdown") > 290000);
    }

    @Test
    public void surchargeIsPickedOnTheWheel() throws Exception {
        OrderDetailAty a = open(call("13800081005", "0", 0), null);
        tap(a, R.id.laySurcharge);
        // The tap starts the picker; its Intent is reused to build the picker twice and to return
        // both results.
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectSurchargeAty s = Robolectric.buildActivity(SelectSurchargeAty.class, pick).setup().get();
        tap(s, R.id.tvCancel);
        assertTrue(s.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("加价", text(a, R.id.tvSurcharge));
        s = Robolectric.buildActivity(SelectSurchargeAty.class, pick).setup().get();
        ((WheelView) s.findViewById(R.id.wheelItem)).setCurrentItem(3);
        tap(s, R.id.tvConfirm);
        shadowOf(a).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        TestBackend.waitFor(() -> "10元".equals(text(a, R.id.tvSurcharge)));
        assertEquals(10, server(id).getIntValue("surcharge"));
    }

    @Test
    public void noteIsSentShownAndReopened() throws Exception {
        OrderDetailAty a = open(call("13800081006", "0", 0), null);
        tap(a, R.id.layWords);
        Intent note = shadowOf(a).getNextStartedActivity();
        WordAty w = Robolectric.buildActivity(WordAty.class, note).setup().get();
        GridView grid = w.findViewById(R.id.gridView);
        // Clicking the first phrase fills noteValue, which is read back as the expected note.
        grid.performItemClick(null, 0, 0);
        String phrase = ((EditText) w.findViewById(R.id.noteValue)).getText().toString();
        // tvTopRight sends the note back; the test then waits for it in tvWords and on the server
        // as remarks.
        tap(w, R.id.tvTopRight);
        shadowOf(a).receiveResult(note, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        TestBackend.waitFor(() -> phrase.equals(text(a, R.id.tvWords)));
        assertEquals(phrase, server(id).getString("remarks"));
        tap(a, R.id.layWords);
        assertEquals(phrase, shadowOf(a).getNextStartedActivity().getStringExtra("PARAMS"));
    }

    @Test
    public void acceptedOrderTurnsOngoingAtTheNextPoll() throws Exception {
        OrderDetailAty a = open(call("13800081007", "0", 0), null);
        // The server marks the order accepted; the screen learns it only at its next poll, which
        // the 5 s idle lets happen.
        TestBackend.dev("order/" + id + "/accept");
        TestBackend.idleFor(5000);
        TestBackend.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.frg_container) instanceof OngoingOrderFragment);
    }
}
