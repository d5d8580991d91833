// Stand-in for CheckVersionLib's RequestVersionBuilder (com.github.AlexLiuSheng:CheckVersionLib): the version
// URL and its headers; request() ties them to the listener in an UpdateDownloadBuilder.
package updatemodel;

import updatecallback.VersionRequestListener;
import updatehttp.UpdateHeaders;

public class VersionRequestBuilder {
    private String requestUrl;
    private UpdateHeaders headers;

    public VersionRequestBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public VersionRequestBuilder setRequestHeaders(UpdateHeaders headers) {
        this.headers = headers;
        return this;
    }

    public UpdateDownloadBuilder request(VersionRequestListener listener) {
        return new UpdateDownloadBuilder(requestUrl, headers, listener);
    }
}
