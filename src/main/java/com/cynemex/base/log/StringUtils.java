/*
 * Replaces null with a neutral value so callers can display or compute without null checks.
 * safeString is the base case, and orEmpty, safe, filterNull and format(String) all return its
 * result.
 */
package com.cynemex.base.log;

/**
 * Null-safe string helpers. The format overloads unbox: null gives "" or 0.
 */
public class StringUtils {

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String orEmpty(String s) {
        return safeString(s);
    }

    public static String safe(String s) {
        return safeString(s);
    }

    public static CharSequence filterNull(String s) {
        return safeString(s);
    }

    /**
     * Unlike safeString, an empty string is kept as is; only null is replaced by def.
     */
    public static String orDefault(String s, String def) {
        return s == null ? def : s;
    }

    public static String format(String s) {
        return safeString(s);
    }

    public static long format(Long value) {
        return value == null ? 0 : value.longValue();
    }

    public static double format(Double value) {
        return value == null ? 0 : value.doubleValue();
    }

    public static int format(Integer value) {
        return value == null ? 0 : value.intValue();
    }

    /**
     * 0 on null or unparsable text.
     */
    public static double toDouble(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // Trimming first lets padded text such as " 3.5 " parse as 3.5, while text like "abc"
            // lands in the catch and gives 0.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
