/*
 * Tests the payment screen of a finished trip. open creates an order for a new mobile and grants a
 * coupon when money > 0. It walks the order through accept, arrive, start and end with dev calls,
 * records the server's price, and opens OrderDetailAty by id until tvPay exists. Every helper
 * reads the fields open sets, so each test calls open first. Payment is checked on screen and by
 * server status: 5 while unpaid, 6 once paid.
 */
package com.cynemex.passenger.module.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bestpay.c.e;
import com.cynemex.TestBackend;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.view.CommonAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderPayFragmentTest {
    String token, orderId;
    double price;
    Activity pay;

    /** A new user's trip, ended by the server (status 5, with a coupon when money > 0), opened by id. */
    void open(String mobile, int money) throws Exception {
        token = TestBackend.login(mobile);
        if (money > 0) TestBackend.dev("coupon?mobile=" + mobile + "&money=" + money);
        orderId = JSON.parseObject(TestBackend.call("/api/order/create", token, "origin", "A", "dest", "B", "originLat", "24.48",
                "originLng", "118.09", "destLat", "24.5", "destLng", "118.1")).getJSONObject("data").getString("id");
        for (String step : new String[]{"accept", "arrive", "start", "end"}) {
            TestBackend.dev("order/" + orderId + "/" + step);
        }
        // The server's price feeds the expected texts: under %.1f a price of 12.5 becomes "车费
        // 12.5元" and a tvRemain of "12.5".
        price = order().getJSONObject("orderPrice").getDoubleValue("price");
        pay = Robolectric.buildActivity(OrderDetailAty.class, new Intent().putExtra("ORDER_ID", orderId)).setup().get();
        TestBackend.waitFor(() -> pay.findViewById(R.id.tvPay) != null);
    }

    JSONObject order() throws Exception {
        return JSON.parseObject(TestBackend.call("/api/order/orderDetail", token, "orderId", orderId)).getJSONObject("data");
    }

    View view(int id) {
        return pay.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void tap(int id) {
        TestBackend.idleFor(500);
        view(id).performClick();
    }

    void toast(String text) {
        // Polls, because the toast may show only after queued work has run.
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the coupon row and picks a row of the picker (0 = no coupon). */
    void pickCoupon(int row) {
        tap(R.id.laySelectCoupon);
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        // 112 is the request code the coupon row uses for its picker.
        assertEquals(112, started.requestCode);
        Activity picker = Robolectric.buildActivity(CommonAty.class, started.intent).setup().get();
        // The rows are the second child of the first fragment's root view; the wait needs more
        // than one row, since row 0 is the no-coupon choice.
        ListView list = (ListView) ((ViewGroup) ((FragmentActivity) picker).getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(1);
        TestBackend.waitFor(() -> list.getCount() > 1);
        list.performItemClick(null, row, row);
        shadowOf(pay).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void summaryMethodAndCash() throws Exception {
        open("13800063001", 0);
        assertEquals(String.format("车费  %.1f元", price), text(R.id.tvTag1));
        assertEquals("加价  0.0元", text(R.id.tvTag2));
        // With no coupon granted, the coupon row is hidden and the whole price remains to pay.
        assertEquals(View.GONE, view(R.id.laySelectCoupon).getVisibility());
        assertEquals(String.format("%.1f", price), text(R.id.tvRemain));
        // imgYizhifu is the method selected on opening; choosing cash moves the selection.
        assertTrue(view(R.id.imgYizhifu).isSelected());
        tap(R.id.tvCash);
        assertTrue(view(R.id.tvCash).isSelected());
        assertFalse(view(R.id.imgYizhifu).isSelected());
        tap(R.id.tvPay);
        toast(String.format("支付成功，请付现金%.1f元", price));
        // Paying cash starts the next screen with ORDER_ID, finishes this one and moves the order
        // to status 6.
        assertEquals(orderId, shadowOf(pay).getNextStartedActivity().getStringExtra("ORDER_ID"));
        assertTrue(pay.isFinishing());
        assertEquals(6, order().getIntValue("status"));
    }

    @Test
    public void fullCouponHidesMethodsUntilNoCouponAndPays() throws Exception {
        open("13800063002", 100);
        assertEquals("优惠券  100.0元", text(R.id.tvTag3));
        // A 100 coupon covers the fare, so 0.0 remains and cash is hidden; dropping the coupon
        // (row 0) brings both back, and row 1 hides cash again.
        assertEquals("0.0", text(R.id.tvRemain));
        assertEquals(View.GONE, view(R.id.tvCash).getVisibility());
        pickCoupon(0);
        assertEquals("优惠券  不使用", text(R.id.tvTag3));
        assertEquals(View.VISIBLE, view(R.id.tvCash).getVisibility());
        assertEquals(String.format("%.1f", price), text(R.id.tvRemain));
        pickCoupon(1);
        assertEquals(View.GONE, view(R.id.tvCash).getVisibility());
        tap(R.id.tvPay);
        toast("已使用优惠券支付");
        assertEquals(6, order().getIntValue("status"));
    }

    @Test
    public void unavailableMethodsReleaseTheCoupon() throws Exception {
        open("13800063003", 3);
        for (int method : new int[]{R.id.tvAlipay, R.id.tvWechat}) {
            // Cleared each round, so the toast of the previous method cannot satisfy the wait.
            ShadowToast.reset();
            tap(method);
            tap(R.id.tvPay);
            toast("该支付方式目前不可用");
            // Each failed attempt must give the coupon back, seen as state 0 on the server, while
            // the order stays at 5.
            TestBackend.waitFor(() -> couponState() == 0);
        }
        assertEquals(5, order().getIntValue("status"));
    }

    int couponState() {
        try {
            // Reads the first coupon in the user's list, and wraps the checked exception so the
            // method can run inside a waitFor lambda.
            return JSON.parseObject(TestBackend.call("/api/passenger/getCouponList", token)).getJSONArray("data").getJSONObject(0).getIntValue("state");
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Test
    public void bestPayPaysOnlyWithItsResult() throws Exception {
        open("13800063004", 0);
        tap(R.id.tvPay);
        TestBackend.waitFor(() -> e.getLastParams() != null && orderId.equals(e.getLastParams().get("ORDERSEQ")));
        // Until a result comes back, nothing is started and the server still has the order unpaid.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(5, order().getIntValue("status"));
        // Simulates a result for request code 1 with RESULT_OK and a result text; the screen
        // echoes the text as a toast and starts the next screen with ORDER_ID.
        shadowOf(pay).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("result", "支付成功"));
        toast("支付成功");
        assertEquals(orderId, shadowOf(pay).getNextStartedActivity().getStringExtra("ORDER_ID"));
    }

    @Test
    public void headerComplainsAndCloses() throws Exception {
        open("13800063005", 0);
        ViewGroup header = (ViewGroup) view(R.id.layHeader);
        // Header child 3 opens the complaint page for this order; child 0 closes the screen.
        header.getChildAt(3).performClick();
        assertTrue(shadowOf(pay).getNextStartedActivity().getStringExtra("PARAMS").contains("/complaint.htm?orderId=" + orderId));
        header.getChildAt(0).performClick();
        assertTrue(pay.isFinishing());
    }
}
