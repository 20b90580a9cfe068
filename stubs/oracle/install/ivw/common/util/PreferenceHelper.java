// Stand-in for the installer's preferences, read from the system properties.
package oracle.install.ivw.common.util;

public class PreferenceHelper {

    public static String getProperty(String name) {
        return System.getProperty(name);
    }
}
