/*
 * Builds, in code, three NumberPickers and cancel and confirm buttons: day (today, tomorrow, the
 * day after), hour 0–23 and minute in six 10-minute steps. onCreate presets the pickers to a time
 * 30 to 39 minutes ahead. On confirm, getSelectedTime turns the three picker indexes back into
 * epoch milliseconds, which are returned with RESULT_OK to the activity that started this one for
 * request 101.
 */
package com.cynemex.passenger.module.time;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cynemex.base.BaseActivity;
import com.cynemex.passenger.R;

import java.util.Calendar;

/**
 * Departure-time picker of a booking: day, hour and minute (10-minute steps). Confirm returns
 * "PARAMS" = the time in ms and "CONFIG" = isNow (always false here) to request 101.
 */
public class TimeSelectAty extends BaseActivity {
    public static final int REQUEST_CODE = 101;

    /**
     * Preset offset from now, rounded up to the next 10 minutes.
     */
    private static final int PRESET_MINUTES = 30;

    NumberPicker dayPicker;
    NumberPicker hourPicker;
    NumberPicker minutePicker;
    Button cancelButton;
    Button confirmButton;

    /**
     * Requires an Activity context, which receives the result.
     */
    public static void start(Context context) {
        // A context that is not an Activity makes the cast below throw ClassCastException.
        Intent intent = new Intent(context, TimeSelectAty.class);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView titleView = new TextView(this);
        titleView.setText("请选择出发时间");
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        LinearLayout pickers = new LinearLayout(this);
        pickers.setGravity(Gravity.CENTER);
        dayPicker = newPicker(pickers, new String[]{"今天", "明天", "后天"});
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = i + "点";
        }
        hourPicker = newPicker(pickers, hours);
        minutePicker = newPicker(pickers, new String[]{"00分", "10分", "20分", "30分", "40分", "50分"});
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(this);
        cancelButton.setText(R.string.qx_cancel);
        cancelButton.setOnClickListener(this);
        buttons.addView(cancelButton);
        confirmButton = new Button(this);
        confirmButton.setText(R.string.qx_makresure);
        confirmButton.setOnClickListener(this);
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);

        Calendar preset = Calendar.getInstance();
        // Adding 39 minutes and then flooring the minute to a multiple of 10 rounds the 30-minute
        // offset up. At 14:05 the preset is 14:44, shown as 14:40. At 14:00 it is 14:39, shown as
        // 14:30.
        preset.add(Calendar.MINUTE, PRESET_MINUTES + 9);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // If the preset crosses midnight, or the end of the year, its day-of-year differs and
        // tomorrow (index 1) is picked; otherwise today (index 0).
        dayPicker.setValue(preset.get(Calendar.DAY_OF_YEAR) == today ? 0 : 1);
        hourPicker.setValue(preset.get(Calendar.HOUR_OF_DAY));
        // The minute is divided by 10 to get its picker index, e.g. 44 becomes index 4, "40分".
        minutePicker.setValue(preset.get(Calendar.MINUTE) / 10);
    }

    private NumberPicker newPicker(LinearLayout parent, String[] values) {
        NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // values can only be scrolled, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        return picker;
    }

    /**
     * The picked day's midnight plus the picked hour and minute.
     */
    long getSelectedTime() {
        Calendar time = Calendar.getInstance();
        // Clearing to midnight before adding days makes the result depend only on the three picker
        // values. For example, day 1, hour 8 and minute index 3 give tomorrow at 08:30:00.000.
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Calendar.add carries over month and year ends, so "the day after" is right on the last
        // day of a month.
        time.add(Calendar.DAY_OF_YEAR, dayPicker.getValue());
        time.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        time.set(Calendar.MINUTE, minutePicker.getValue() * 10);
        return time.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            Intent data = new Intent();
            data.putExtra("PARAMS", getSelectedTime());
            data.putExtra("CONFIG", false);
            setResult(RESULT_OK, data);
            finish();
        } else if (v == cancelButton) {
            // Cancel finishes without setting a result, so the caller receives RESULT_CANCELED.
            finish();
        }
    }
}
