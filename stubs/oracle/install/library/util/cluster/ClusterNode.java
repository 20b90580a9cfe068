// Stand-in for the library's cluster node: a name and its role.
package oracle.install.library.util.cluster;

public class ClusterNode {

    public static enum NodeType {
        HUB, RIM
    }

    private final String name;
    private final NodeType nodeType;

    public ClusterNode(String name, NodeType nodeType) {
        this.name = name;
        this.nodeType = nodeType;
    }

    public String getName() {
        return name;
    }

    public NodeType getNodeType() {
        return nodeType;
    }
}
