// Stand-in for the installer framework's platform information, read from os.name.
package oracle.install.commons.base.util;

public class PlatformInfo {

    private static final PlatformInfo instance = new PlatformInfo();

    public static PlatformInfo getInstance() {
        return instance;
    }

    public boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
