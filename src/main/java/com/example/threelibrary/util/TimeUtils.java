package com.example.threelibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversions.
 */
public class TimeUtils {

    /**
     * Epoch seconds (as text) to "yyyy-MM-dd HH:mm:ss" in local time.
     */
    public static String toDateString(String seconds) {
        long millis = Long.parseLong(seconds.trim()) * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
