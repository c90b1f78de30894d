package com.cynemex.taxicommon.wheel.adapters;

import android.content.Context;

/**
 * The rows of a wheel; each row is String.valueOf(item).
 */
public class ArrayWheelAdapter<T> {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
