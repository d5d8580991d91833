// Stand-in for Umeng share's platform settings (com.umeng.socialize.PlatformConfig). Sharing through WeChat /
// QQ SDKs is not rebuilt, so their app ids and file providers are not used.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
