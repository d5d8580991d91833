// Stand-in for CheckVersionLib's HttpHeaders (com.github.AlexLiuSheng:CheckVersionLib): the request headers
// of the version check, name to value.
package updatehttp;

import java.util.LinkedHashMap;

public class UpdateHeaders extends LinkedHashMap<String, String> {
}
