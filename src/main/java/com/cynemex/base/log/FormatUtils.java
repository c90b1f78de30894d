/*
 * Formats distances with Locale.US so the decimal mark stays a dot, and rounds minutes.
 */
package com.cynemex.base.log;

import java.util.Locale;

public class FormatUtils {

    /**
     * Whole kilometres, no decimals.
     */
    public static String formatKm(float km) {
        return formatKm(km, 0);
    }

    public static String formatKm(float km, int decimals) {
        // Example: 3.46 with decimals 1 builds "%.1f" and gives "3.5".
        return String.format(Locale.US, "%." + decimals + "f", km);
    }

    public static int roundMinutes(float minutes) {
        // Halves round up: 2.5 gives 3.
        return Math.round(minutes);
    }
}
