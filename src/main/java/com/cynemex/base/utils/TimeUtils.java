package com.cynemex.base.utils;

import java.util.Locale;

public class TimeUtils {

    /**
     * One decimal with a trailing ".0" dropped: 1.5 gives "1.5", 30 gives "30".
     */
    public static String formatDuration(float value) {
        String text = String.format(Locale.US, "%.1f", value);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text;
    }
}
