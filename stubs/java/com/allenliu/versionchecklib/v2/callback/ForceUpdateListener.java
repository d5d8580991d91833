// Stand-in for CheckVersionLib's ForceUpdateListener (com.github.AlexLiuSheng:CheckVersionLib): told when a
// forced update did not take place, so the app can hold the user back.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
