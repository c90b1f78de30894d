/*
 * Robolectric test of the finished-order screen. It creates an order, plays the driver through
 * accept, arrive, start and end on the backend, and pays for it. It then opens OrderDetailAty by
 * id and checks that the detail switches to FinishedOrderFragment with the driver, origin and
 * destination summary, and that the fragment's back control closes the screen.
 */
package com.cynemex.passenger.module.ongoing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.TestBackend;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishedOrderFragmentTest {

    @Test
    public void paidOrderShowsItsSummaryAndGoesBack() throws Exception {
        String token = TestBackend.login("13800068001");
        String id = JSON.parseObject(TestBackend.call("/api/order/create", token, "origin", "起点A", "dest", "终点B",
                "originLat", "24.48", "originLng", "118.09", "destLat", "24.5", "destLng", "118.1")).getJSONObject("data").getString("id");
        JSONObject order = null;
        // Only the last step's response is kept; it carries the driver that the summary must show.
        for (String step : new String[]{"accept", "arrive", "start", "end"}) {
            order = TestBackend.dev("order/" + id + "/" + step).getJSONObject("data");
        }
        TestBackend.call("/api/pay/order", token, "orderId", id, "type", "0");
        JSONObject driver = order.getJSONObject("driver");
        FragmentActivity detail = Robolectric.buildActivity(OrderDetailAty.class, new Intent().putExtra("ORDER_ID", id)).setup().get();
        // The fragment is put in place after the order loads, so the test waits for it instead of
        // reading it at once.
        TestBackend.waitFor(() -> detail.getSupportFragmentManager().findFragmentById(R.id.frg_container) instanceof FinishedOrderFragment);
        FinishedOrderFragment finished = (FinishedOrderFragment) detail.getSupportFragmentManager().findFragmentById(R.id.frg_container);
        assertEquals("司机：" + driver.getString("name") + "  " + driver.getString("plateNum") + "\n起点：起点A\n终点：终点B",
                finished.summaryText.getText().toString());
        ((ViewGroup) ((ViewGroup) finished.getView()).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(detail.isFinishing());
    }
}
