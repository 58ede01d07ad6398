/*
 * Parses trimmed decimal text as an int; null, blank, malformed or out-of-range text gives the
 * default.
 */
package com.vivo.mobilead.util;

public final class NumberUtil {

    private NumberUtil() {
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
