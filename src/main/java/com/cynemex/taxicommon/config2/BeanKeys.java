/*
 * String constants naming the keys for the passenger bean, driver bean and driver first-page info.
 */
package com.cynemex.taxicommon.config2;

public interface BeanKeys {

    String PASSENGER_BEAN_KEY = "PASSENGER_BEAN";
    String DRIVER_BEAN_KEY = "DRIVER_BEAN";
    String DRIVER_INFO_FIRST_PAGE_KEY = "K_DRIVER_INFO_FIRST_PAGE";

}
