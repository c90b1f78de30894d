/*
 * Holds one int that is set at construction and can be read but never changed.
 */
package com.cynemex.passenger.module.login;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
