package com.example.threelibrary.util;

import com.example.threelibrary.App;

/**
 * Screen measures.
 */
public class ScreenUtil {

    /**
     * Screen width in pixels.
     */
    public static int getWidth() {
        return App.context.getResources().getDisplayMetrics().widthPixels;
    }
}
