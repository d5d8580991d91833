// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). Analytics are not rebuilt: nothing is
// recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onProfileSignOff() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }
}
