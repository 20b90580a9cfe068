// Stand-in for the configuration tools' helper.
package oracle.install.config.common;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.ivw.common.resource.CommonErrorCode;
import oracle.install.library.util.InventoryInfo;

public class ConfigToolsHelper {

    /**
     * A home that this node's inventory does not list is reported and ends the run with FAILURE.
     */
    public static void checkHomeIsRegistered(String oracleHome) {
        if (!InventoryInfo.getInstance().isHomeWithLocationExist(oracleHome)) {
            ExceptionManager.handle(new ValidationException(CommonErrorCode.HOME_NOT_REGISTERED, oracleHome));
            Application.getInstance().shutdown(Application.CommonExitStatus.FAILURE);
        }
    }
}
