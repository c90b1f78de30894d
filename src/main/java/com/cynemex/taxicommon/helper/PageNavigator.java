package com.cynemex.taxicommon.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.cynemex.base.log.StringUtils;
import com.cynemex.taxicommon.data.entity.DriverInfo;

/**
 * Pages opened from the ongoing order screen.
 */
public class PageNavigator {

    /**
     * The driver card: name, plate, car type, rating and finished orders. Nothing without a
     * driver.
     */
    public static void showDriverInfo(DriverInfo driver, Activity activity) {
        if (driver == null) {
            return;
        }
        String message = StringUtils.format(driver.getPlateNum())
                + "\n" + CarHelper.getCarTypeName(driver)
                + "\n评分 " + StringUtils.format(driver.getScore())
                + "\n" + StringUtils.format(driver.getSuccessNum()) + "单";
        new AlertDialog.Builder(activity)
                .setTitle(StringUtils.format(driver.getName()))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The complaint path of an order.
     */
    public static void openComplaint(Activity activity, String orderId) {
        JumpHelper.toComplain(activity, orderId);
    }
}
