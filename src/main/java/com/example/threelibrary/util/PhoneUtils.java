package com.example.threelibrary.util;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    /**
     * True for an 11-digit mainland mobile number (1, then 3-9, then 9 digits).
     */
    public static boolean isPhoneNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
