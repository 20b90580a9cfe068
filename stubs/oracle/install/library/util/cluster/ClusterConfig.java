// Stand-in for the library's cluster configuration: the chosen nodes, each "name[:HUB|RIM]", and the cluster type.
package oracle.install.library.util.cluster;

import java.util.ArrayList;
import java.util.List;

import oracle.install.commons.bean.annotation.PropertyDef;
import oracle.install.library.util.MachineInfo;

public class ClusterConfig {

    public static enum ClusterType {
        STANDARD, EXTENDED, APPLICATION
    }

    private List<String> nodes = new ArrayList<String>();
    private ClusterType clusterType = ClusterType.STANDARD;

    @PropertyDef("oracle_install_crs_config_clusterNodes")
    public List<String> getNodes() {
        return nodes;
    }

    public void setNodes(List<String> nodes) {
        this.nodes = nodes;
    }

    /**
     * A node without a role is a hub node.
     */
    public List<ClusterNode> getClusterNodes() {
        List<ClusterNode> clusterNodes = new ArrayList<ClusterNode>();
        for (String node : nodes) {
            String[] parts = node.split(":");
            ClusterNode.NodeType type = parts.length > 1 ? ClusterNode.NodeType.valueOf(parts[1].trim().toUpperCase())
                : ClusterNode.NodeType.HUB;
            clusterNodes.add(new ClusterNode(parts[0].trim(), type));
        }
        return clusterNodes;
    }

    /**
     * The node names as a fresh list, cut to short names unless useFQDN.
     */
    public List<String> getPublicNodeNames(boolean useFQDN) {
        List<String> names = new ArrayList<String>();
        for (ClusterNode node : getClusterNodes()) {
            names.add(useFQDN ? node.getName() : MachineInfo.getHostNameNonFQDN(node.getName()));
        }
        return names;
    }

    public ClusterType getClusterType() {
        return clusterType;
    }

    public void setClusterType(ClusterType clusterType) {
        this.clusterType = clusterType;
    }
}
