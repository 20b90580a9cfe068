// Stand-in for the library's platform information; the framework's one does the work.
package oracle.install.library.util;

public class PlatformInfo extends oracle.install.commons.base.util.PlatformInfo {

    private static final PlatformInfo instance = new PlatformInfo();

    public static PlatformInfo getInstance() {
        return instance;
    }
}
