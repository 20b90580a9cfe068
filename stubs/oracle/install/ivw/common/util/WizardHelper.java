// Stand-in for the installer's wizard helper: asks the nodes' inventories, answered from the host.home.* state.
package oracle.install.ivw.common.util;

import java.util.ArrayList;
import java.util.List;

import oracle.install.commons.util.StringUtils;
import oracle.install.library.util.InventoryInfo;

public class WizardHelper {

    private static final WizardHelper instance = new WizardHelper();

    public static WizardHelper getInstance() {
        return instance;
    }

    /**
     * The given nodes whose inventory lists the home.
     */
    public List<String> getNodesWithRegisteredHome(String home, List<String> nodes) {
        List<String> nodesWithHome = InventoryInfo.getInstance().getNodesWithHome(home);
        List<String> registered = new ArrayList<String>();
        for (String node : nodes) {
            if (StringUtils.indexOfIgnoreCase(nodesWithHome, node) >= 0) {
                registered.add(node);
            }
        }
        return registered;
    }
}
