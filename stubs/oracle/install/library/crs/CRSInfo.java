// Stand-in for the running cluster stack of this host, answered from the host.crs.* and host.home.* state.
package oracle.install.library.crs;

import java.util.HashMap;
import java.util.List;

import oracle.cluster.install.InstallException;
import oracle.install.commons.util.StringUtils;
import oracle.install.library.util.FileInfo;
import oracle.install.library.util.HostState;

public class CRSInfo {

    private static final CRSInfo instance = new CRSInfo();

    public static CRSInfo getInstance() {
        return instance;
    }

    public boolean isCRSConfigured() throws InstallException {
        return Boolean.getBoolean("host.crs.configured");
    }

    public boolean isHAConfigured() throws InstallException {
        return Boolean.getBoolean("host.ha.configured");
    }

    /**
     * The home the running stack runs from.
     */
    public String getCRSHome() {
        return System.getProperty("host.crs.home");
    }

    public boolean isCRSRunningOnLocalNode() {
        return Boolean.getBoolean("host.crs.running");
    }

    public boolean isHARunning() {
        return isCRSRunningOnLocalNode();
    }

    /**
     * True when the stack runs on the node; a node that cannot be reached throws.
     */
    public boolean isCRSRunningOnNode(String node) throws InstallException {
        if (StringUtils.indexOfIgnoreCase(HostState.list("host.crs.unreachableNodes"), node) >= 0) {
            throw new InstallException("Node " + node + " is not reachable");
        }
        return StringUtils.indexOfIgnoreCase(HostState.list("host.crs.runningNodes"), node) >= 0;
    }

    public boolean isUpgradeNormal() {
        return "NORMAL".equals(System.getProperty("host.crs.state"));
    }

    public boolean isCRSConfiguredInHome(String home) {
        return getCRSHome() != null && FileInfo.getInstance().areLocsSame(getCRSHome(), home);
    }

    public boolean isHAConfiguredInHome(String home) {
        return isCRSConfiguredInHome(home);
    }

    public boolean isFlexCluster() {
        return Boolean.getBoolean("host.crs.flex");
    }

    public List<String> getActiveClusterNodes(String home) {
        return HostState.list("host.crs.nodes");
    }

    /**
     * The active hub nodes; every active node when they are not named.
     */
    public List<String> getActiveHubNodes() {
        List<String> hubNodes = HostState.list("host.crs.hubNodes");
        return hubNodes.isEmpty() ? HostState.list("host.crs.nodes") : hubNodes;
    }

    /**
     * The OS groups of the home's administrative roles, from "ROLE:group" entries; null when not
     * known.
     */
    public HashMap<String, String> getAdminGroups(String home) {
        List<String> entries = HostState.list("host.home." + home + ".groups");
        if (entries.isEmpty()) {
            return null;
        }
        HashMap<String, String> groups = new HashMap<String, String>();
        for (String entry : entries) {
            String[] parts = entry.split(":", 2);
            groups.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        return groups;
    }
}
