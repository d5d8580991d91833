/*
 * Times a run of steps: start sets a base mark, and each step logs the milliseconds since the
 * previous mark and since start, then moves the mark forward.
 */
package com.example.threelibrary.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs the milliseconds each step takes, from start() on.
 */
public class StepLogger {
    private long startTime;
    private long lastTime;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
    }

    public void step(String name) {
        long now = SystemClock.elapsedRealtime();
        Log.d("StepLogger", name + " step " + (now - lastTime) + "ms, total " + (now - startTime) + "ms");
        lastTime = now;
    }
}
