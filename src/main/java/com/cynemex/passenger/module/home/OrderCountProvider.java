/*
 * Implemented by host activities to supply a count. CenterPinFragment and HomeFragment use 0 when
 * the host does not implement it.
 */
package com.cynemex.passenger.module.home;

public interface OrderCountProvider {
    int getCount();
}
