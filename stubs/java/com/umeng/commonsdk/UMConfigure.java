// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure). Umeng is not rebuilt, so there is no
// SDK log to switch on.
package com.umeng.commonsdk;

public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }
}
