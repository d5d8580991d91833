package com.example.threelibrary.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * Online time of the app: one session a process, counted from the first time it is asked for.
 */
public class OnlineTimer {
    private static long sessionStart = -1;

    /** Index of the running session, -1 without a context. */
    public static synchronized int getSessionIndex(Context context) {
        if (context == null) {
            return -1;
        }
        if (sessionStart < 0) {
            sessionStart = SystemClock.elapsedRealtime();
        }
        return 0;
    }

    /** Seconds the session has been running. */
    public static synchronized long getOnlineTime(int sessionIndex) {
        if (sessionIndex != 0 || sessionStart < 0) {
            return 0;
        }
        return (SystemClock.elapsedRealtime() - sessionStart) / 1000;
    }
}
