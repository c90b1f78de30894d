package com.cynemex.taxicommon.data.entity;

/**
 * The four address pickers: start and end of an order, and the saved home and workplace.
 */
public enum AddressType {
    StartAddr, EndAddr, Home, Workplace
}
