package com.example.threelibrary.util;

/**
 * Null-safe string tests.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True when str begins with prefix; two nulls count as a match, one null does not.
     */
    public static boolean startsWith(String str, String prefix) {
        if (str == null || prefix == null) {
            return str == prefix;
        }
        return str.startsWith(prefix);
    }

    /**
     * The part after the last separator: str itself when empty or null, "" when the separator is
     * empty, missing or at the end.
     */
    public static String substringAfterLast(String str, String separator) {
        if (isEmpty(str)) {
            return str;
        }
        if (isEmpty(separator)) {
            return "";
        }
        int pos = str.lastIndexOf(separator);
        if (pos == -1 || pos == str.length() - separator.length()) {
            return "";
        }
        return str.substring(pos + separator.length());
    }
}
