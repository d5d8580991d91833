// Stand-in for the Mob SDK entry (com.mob.MobSDK). The Mob services are not rebuilt (the SMS service is the
// local SmsHelper), so there is nothing to start and no policy answer to hand on.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
