package com.cynemex.taxicommon.wheel.hh;

/**
 * Called while the wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
