/*
 * Callback with no arguments, used to signal that an action took place.
 */
package com.cynemex.passenger.module.home;

public interface HomeCallback {
    void onAction();
}
