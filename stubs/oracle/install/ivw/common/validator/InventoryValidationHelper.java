// Stand-in for the installer's inventory checks, answered from the host.home.* state.
package oracle.install.ivw.common.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.StatusMessages;
import oracle.install.commons.util.StringUtils;
import oracle.install.ivw.common.resource.CommonErrorCode;
import oracle.install.library.util.InventoryInfo;

public class InventoryValidationHelper {

    private static final Logger logger = Logger.getLogger(InventoryValidationHelper.class.getName());
    private static final InventoryValidationHelper instance = new InventoryValidationHelper();

    public static InventoryValidationHelper getInstance() {
        return instance;
    }

    /**
     * A message when the node's inventory does not list the home.
     */
    public StatusMessages<ValidationStatusMessage> findAndCompareToLocalHome(String home, String node) {
        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
        if (StringUtils.indexOfIgnoreCase(InventoryInfo.getInstance().getNodesWithHome(home), node) < 0) {
            messages.add(new ValidationStatusMessage(CommonErrorCode.HOME_NOT_IN_NODE_INVENTORY, home, node));
        }
        return messages;
    }

    /**
     * Logs the patches of the source home that the target home lacks.
     */
    public void logMissingPatches(String sourceHome, String targetHome) {
        InventoryInfo invInfo = InventoryInfo.getInstance();
        List<String> missing = new ArrayList<String>(invInfo.getPatches(sourceHome));
        missing.removeAll(invInfo.getPatches(targetHome));
        logger.info("Patches of " + sourceHome + " missing from " + targetHome + ": " + missing);
    }
}
