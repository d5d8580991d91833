/*
 * Turns a timestamp string into a Chinese relative label by comparing it with the device clock.
 */
package com.example.threelibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Relative time labels.
 */
public class DateFormatter {

    /**
     * "yyyy-MM-dd HH:mm:ss" to 刚刚 / N分钟前 / N小时前 / N天前 (under 30 days), else the date.
     */
    public static String toFriendlyTime(String dateTime) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
        // Integer division drops the remainder: 119 seconds is 1 minute, and a future time gives a
        // count below 1 and so 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        // e.g. 150 minutes is 2 hours, 2小时前; 1500 minutes is 25 hours, 1 day, 1天前.
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
