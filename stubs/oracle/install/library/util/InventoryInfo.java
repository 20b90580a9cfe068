// Stand-in for the library's view of the inventories of the cluster's nodes, answered from the host.home.* state.
package oracle.install.library.util;

import java.util.List;

import oracle.install.commons.util.StringUtils;
import oracle.install.commons.util.Version;

public class InventoryInfo {

    private static final InventoryInfo instance = new InventoryInfo();

    protected InventoryInfo() {
    }

    public static InventoryInfo getInstance() {
        return instance;
    }

    public String getCRSHome() {
        return System.getProperty("host.crs.home");
    }

    /**
     * The nodes whose inventory lists the home.
     */
    public List<String> getNodesWithHome(String home) {
        return HostState.list("host.home." + home + ".nodes");
    }

    /**
     * True when this node's inventory lists the home.
     */
    public boolean isHomeWithLocationExist(String home) {
        return StringUtils.indexOfIgnoreCase(getNodesWithHome(home), MachineInfo.getInstance().getLocalMachineName()) >= 0;
    }

    public String getBaseForLocation(String home) {
        return System.getProperty("host.home." + home + ".base");
    }

    /**
     * The version of the home, or null when it is not known.
     */
    public Version getProductVersion(String home) {
        String version = System.getProperty("host.home." + home + ".version");
        return version == null ? null : Version.parseVersion(version);
    }

    public Version getTopLevelCompVersion(String home, String component) {
        return getProductVersion(home);
    }

    public List<String> getPatches(String home) {
        return HostState.list("host.home." + home + ".patches");
    }
}
