/*
 * Returns counts under 10000 as plain digits, and larger ones divided by 10000 with exactly two
 * decimals plus 万, so 10000 gives 1.00万.
 */
package com.example.threelibrary.util;

import java.text.DecimalFormat;

abstract public class CountFormatter {
    public static String formatCount(int count) {
        if (count < 10000) {
            return "" + count;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            return decimalFormat.format(count / 10000.0) + "万";
        }
    }
}
