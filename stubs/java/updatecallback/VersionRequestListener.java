// Stand-in for CheckVersionLib's RequestVersionListener (com.github.AlexLiuSheng:CheckVersionLib): receives the
// answer of the version URL on the main thread and returns what to download, or null for no update.
package updatecallback;

import updatemodel.UpdateDownloadBuilder;
import updatemodel.UpdateUiData;

public interface VersionRequestListener {

    UpdateUiData onRequestVersionSuccess(UpdateDownloadBuilder builder, String result);

    void onRequestVersionFailure(String message);
}
