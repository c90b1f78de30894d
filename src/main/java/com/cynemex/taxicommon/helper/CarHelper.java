package com.cynemex.taxicommon.helper;

import com.cynemex.taxicommon.data.entity.DriverInfo;

/**
 * Order type and car texts.
 */
public class CarHelper {

    /**
     * "1" is a booking, "0" an order for now (the values sent when the order is created).
     */
    public static boolean isAppointType(String type) {
        return "1".equals(type);
    }

    /**
     * The driver's car type text, "" when unknown.
     */
    public static CharSequence getCarTypeName(DriverInfo driver) {
        if (driver == null || driver.getCarType() == null) {
            return "";
        }
        return driver.getCarType();
    }
}
