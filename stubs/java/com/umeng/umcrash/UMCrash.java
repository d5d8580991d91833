// Stand-in for Umeng crash reporting (com.umeng.umcrash.UMCrash). Crash reporting is not rebuilt: custom logs
// are not collected or sent.
package com.umeng.umcrash;

public class UMCrash {

    public static void generateCustomLog(Throwable throwable, String type) {
    }
}
