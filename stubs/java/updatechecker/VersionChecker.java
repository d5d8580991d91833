// Stand-in for CheckVersionLib's AllenVersionChecker (com.github.AlexLiuSheng:CheckVersionLib): where a
// version check starts.
package updatechecker;

import updatemodel.VersionRequestBuilder;

public class VersionChecker {
    private static final VersionChecker INSTANCE = new VersionChecker();

    public static VersionChecker getInstance() {
        return INSTANCE;
    }

    public VersionRequestBuilder requestVersion() {
        return new VersionRequestBuilder();
    }
}
