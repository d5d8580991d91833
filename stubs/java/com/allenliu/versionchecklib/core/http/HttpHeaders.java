// Stand-in for CheckVersionLib's HttpHeaders (com.github.AlexLiuSheng:CheckVersionLib): the request headers
// of the version check, name to value.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
}
