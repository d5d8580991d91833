/*
 * Static wrappers over android.util.Log. print and printWithTag log at info level, the debug
 * methods at debug level and error at error level, all under the fixed tag except printWithTag.
 * Messages pass through String.valueOf, so a null message is logged as the text "null".
 */
package logging;

import android.util.Log;

/**
 * The app's log helper, on android.util.Log.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void print(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void printWithTag(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Throwable e) {
        Log.d(TAG, String.valueOf(e), e);
    }

    public static void debug(String msg, Throwable e) {
        Log.d(TAG, String.valueOf(msg), e);
    }

    public static void error(Throwable e, String msg) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
