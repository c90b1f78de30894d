package com.cynemex.taxicommon.wheel.hh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.cynemex.taxicommon.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker on the framework NumberPicker: the adapter's rows are its displayed values
 * and the current item is its value.
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are picked by scrolling only, never typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(this);
    }

    public void setViewAdapter(ArrayWheelAdapter adapter) {
        String[] rows = new String[adapter.getItemsCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.getItemText(i).toString();
        }
        // The old rows go first, so a shorter list never meets a larger max value.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(rows.length - 1);
        setDisplayedValues(rows);
        setWrapSelectorWheel(false);
    }

    /**
     * NumberPicker always shows three rows; the count cannot be changed.
     */
    public void setVisibleItems(int count) {
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldVal, newVal);
        }
    }
}
