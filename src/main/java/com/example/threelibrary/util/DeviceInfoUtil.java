package com.example.threelibrary.util;

import android.os.Build;

/**
 * Device brand, model and system version, as sent in the request headers.
 */
public class DeviceInfoUtil {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
