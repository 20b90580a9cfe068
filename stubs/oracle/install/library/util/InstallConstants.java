// Stand-in for the library's constants: the version of the software being installed.
package oracle.install.library.util;

import oracle.install.commons.util.Version;

public class InstallConstants {

    public static final Version VERSION = Version.parseVersion("23.0.0.0.0");
}
