// Stand-in for CheckVersionLib's RequestVersionListener (com.github.AlexLiuSheng:CheckVersionLib): receives the
// answer of the version URL on the main thread and returns what to download, or null for no update.
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {

    UIData onRequestVersionSuccess(DownloadBuilder builder, String result);

    void onRequestVersionFailure(String message);
}
