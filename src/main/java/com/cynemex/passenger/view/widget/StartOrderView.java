/*
 * Builds the form in code as a vertical stack of rows: start with the relocate icon beside it,
 * end, time, and the call button, all handled by this view's onClick. Tapping a row starts
 * AddressAty or TimeSelectAty with the view's context, so the results reach the host activity,
 * which passes them back through setStartAddr, setEndAddr and setDepartTime. Call and relocate
 * taps are forwarded to the listener from setCallTaxiListener as "callTaxi" (carrying isNow) and
 * "relocation". isNow stays false until show sets it.
 */
package com.cynemex.passenger.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.EventListener;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.time.TimeSelectAty;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.module.addr.AddressAty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The order form on the home screen: start, end and (for a booking) time rows, a relocate control
 * and the call button. The rows open their pickers from the host activity, which receives the
 * results (107 start, 108 end, 101 time).
 */
public class StartOrderView extends LinearLayout implements View.OnClickListener {
    TextView startText;
    TextView endText;
    TextView timeText;
    ImageView relocateButton;
    TextView callButton;
    EventListener listener;
    /**
     * Set by show(); sent with the call event.
     */
    boolean isNow;

    public StartOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout startRow = new LinearLayout(context);
        startRow.setGravity(Gravity.CENTER_VERTICAL);
        startText = newRow(context);
        startText.setHint(R.string.hint_select_start);
        // Width 0 with weight 1 lets the start text take all the width the relocate icon leaves.
        startRow.addView(startText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        relocateButton = new ImageView(context);
        relocateButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        startRow.addView(relocateButton);
        addView(startRow);

        endText = newRow(context);
        endText.setHint(R.string.hint_select_end);
        addView(endText);

        timeText = newRow(context);
        timeText.setHint("请选择出发时间");
        addView(timeText);

        callButton = newRow(context);
        callButton.setGravity(Gravity.CENTER);
        callButton.setText("确认叫车");
        callButton.setTextColor(Color.WHITE);
        // The call button is a padded TextView with the main colour as its background, not a
        // Button.
        callButton.setBackgroundColor(getResources().getColor(R.color.clr_main));
        addView(callButton);

        startText.setOnClickListener(this);
        relocateButton.setOnClickListener(this);
        endText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    private TextView newRow(Context context) {
        TextView row = new TextView(context);
        // 14 dp is converted to pixels for the screen density, e.g. 28 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return row;
    }

    public void setCallTaxiListener(EventListener listener) {
        this.listener = listener;
    }

    public void setStartAddr(String addr) {
        startText.setText(addr);
    }

    public void setEndAddr(String addr) {
        endText.setText(addr);
    }

    /**
     * 0 clears the time text.
     */
    public void setDepartTime(long time) {
        // Any non-positive time clears the text, not just 0. Other times show the month, day, hour
        // and minute, two digits each, in the device's time zone.
        if (time <= 0) {
            timeText.setText("");
        } else {
            timeText.setText(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(time)));
        }
    }

    /**
     * The time row is shown only for a booking.
     */
    public void show(boolean isNow) {
        this.isNow = isNow;
        // GONE rather than INVISIBLE removes the row's space, so the call button moves up for an
        // immediate ride.
        timeText.setVisibility(isNow ? View.GONE : View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == startText) {
            AddressAty.start(getContext(), AddressType.StartAddr);
        } else if (v == endText) {
            AddressAty.start(getContext(), AddressType.EndAddr);
        } else if (v == timeText) {
            TimeSelectAty.start(getContext());
        } else if (listener == null) {
            return;
        } else if (v == callButton) {
            listener.onEvent("callTaxi", Boolean.valueOf(isNow));
        } else if (v == relocateButton) {
            listener.onEvent("relocation", null);
        }
    }
}
