package com.example.threelibrary.util;

import com.example.threelibrary.App;

/**
 * Start-up bookkeeping, run once the stores are open.
 */
public class AppInitializer {

    /**
     * On the first launch saves its time (epoch seconds) as "firstLoginTime", the start of the day
     * count of TrStatic.getDaysSinceFirstLogin, and sets App.firstLaunch.
     */
    public void start() {
        if (StringUtils.isEmpty(App.cacheDb.getValue("firstLoginTime"))) {
            App.firstLaunch = true;
            TrStatic.saveCacheString("firstLoginTime", "" + TrStatic.getCurrentTimeSeconds());
        }
    }
}
