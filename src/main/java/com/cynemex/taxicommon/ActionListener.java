/*
 * Contract for a callback that reports whether it is active and handles one action.
 */
package com.cynemex.taxicommon;

public interface ActionListener {

    boolean isActive();

    void onAction();

}
