package com.cynemex.passenger.module.time;

/**
 * Receives the departure time picked on the time screen (request 101).
 */
public interface TimeSelectListener {
    void onTimeSelected(long time, boolean isNow);
}
