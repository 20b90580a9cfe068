// Stand-in for the library's machine information: this machine's real host name, exascale support from host.exascale.
package oracle.install.library.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MachineInfo {

    private static final MachineInfo instance = new MachineInfo();

    public static MachineInfo getInstance() {
        return instance;
    }

    /**
     * This machine's short host name, or null when it cannot be read.
     */
    public String getLocalMachineName() {
        try {
            return getHostNameNonFQDN(InetAddress.getLocalHost().getHostName());
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public boolean isLocalHost(String node) {
        return getHostNameNonFQDN(node).equalsIgnoreCase(getLocalMachineName()) || "localhost".equalsIgnoreCase(node);
    }

    public static String getHostNameNonFQDN(String hostName) {
        int dot = hostName.indexOf('.');
        return dot > 0 ? hostName.substring(0, dot) : hostName;
    }

    public boolean isExascaleSupported() {
        return Boolean.getBoolean("host.exascale");
    }
}
