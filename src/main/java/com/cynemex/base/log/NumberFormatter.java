/*
 * Formats a double to fixed decimals, with US conventions so the separator is always a dot.
 */
package com.cynemex.base.log;

import java.util.Locale;

public class NumberFormatter {

    /**
     * Fixed decimals, e.g. format(12, 1) gives "12.0".
     */
    public static String format(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
