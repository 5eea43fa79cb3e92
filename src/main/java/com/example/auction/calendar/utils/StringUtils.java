/*
 * Formats whole-number amount strings with thousands separators for display.
 */
package com.example.auction.calendar.utils;

import java.text.DecimalFormat;

/**
 * Number formatting for amounts.
 */
public class StringUtils {

    /**
     * "10000" gives "10,000".
     */
    public static String num2thousand(String num) {
        // A decimal or empty string makes parseLong throw. The grouping mark follows the default
        // locale, so "1234567" gives "1,234,567" in an English locale.
        return new DecimalFormat("#,###").format(Long.parseLong(num));
    }
}
