/*
 * Shows a text summary of the order that the order manager holds when the view is built. It
 * rewrites the summary each time onOrderChanged reports an order. showOrder writes a driver line
 * only when the order has a driver, then the origin and destination lines.
 */
package com.cynemex.passenger.module.ongoing;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.log.StringUtils;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.BaseOrderFragment;

/**
 * Summary of a finished order: driver, start and end, under a header whose left button goes back.
 */
public class FinishedOrderFragment extends BaseOrderFragment {
    TextView summaryText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout("订单已完成");
        summaryText = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        summaryText.setPadding(padding, padding, padding, padding);
        layout.addView(summaryText);
        rootView = layout;

        showOrder(orderManager.getOrder());
        return rootView;
    }

    @Override
    public void onOrderChanged(OrderInfo order) {
        super.onOrderChanged(order);
        // summaryText is null until onCreateView has run, so an order change before then reaches
        // only the base class.
        if (summaryText != null) {
            showOrder(order);
        }
    }

    private void showOrder(OrderInfo order) {
        // A null order leaves the shown text as it was.
        if (order == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        DriverInfo driver = order.getDriver();
        // With a driver the text reads "司机：" name, two spaces and the plate, then "起点：…" and
        // "终点：…" on the following lines. Without a driver it starts at "起点：".
        if (driver != null) {
            sb.append("司机：").append(StringUtils.safe(driver.getName()))
                    .append("  ").append(StringUtils.safe(driver.getPlateNum())).append("\n");
        }
        sb.append("起点：").append(StringUtils.safe(order.getOrigin())).append("\n");
        sb.append("终点：").append(StringUtils.safe(order.getDest()));
        summaryText.setText(sb);
    }

    @Override
    public void onLeftClick() {
        goBack();
    }

    /**
     * The right header button does nothing on this screen.
     */
    @Override
    public void onRightClick() {
    }
}
