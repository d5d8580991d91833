// Stand-in for CheckVersionLib's RequestVersionBuilder (com.github.AlexLiuSheng:CheckVersionLib): the version
// URL and its headers; request() ties them to the listener in a DownloadBuilder.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.allenliu.versionchecklib.core.http.HttpHeaders;

public class RequestVersionBuilder {
    private String requestUrl;
    private HttpHeaders headers;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public RequestVersionBuilder setHttpHeaders(HttpHeaders headers) {
        this.headers = headers;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(requestUrl, headers, listener);
    }
}
