/*
 * Gives the management admin password entry only when the cloud control settings in the flow
 * context ask for registration. Otherwise it gives an empty list.
 */
package oracle.install.ivw.crs.action;

import java.util.ArrayList;
import java.util.List;

import oracle.install.commons.flow.FlowContext;
import oracle.install.ivw.common.bean.CloudControlSettings;
import oracle.install.ivw.common.util.PasswordVariable;

/**
 * The management options step.
 */
public class ManagementOptionsAction {

  /**
   * The management admin password, when the cluster registers with the management service.
   */
  public static List<PasswordVariable> getApplicablePasswords(FlowContext flowContext) {
    List<PasswordVariable> passwords = new ArrayList<PasswordVariable>();
    CloudControlSettings settings = flowContext.getBean(CloudControlSettings.class);
    if (settings.isRegisterWithManagementService()) {
      // Getter and setter are bound to the settings bean fetched above, so a value set through the
      // entry lands in that bean.
      passwords.add(new PasswordVariable("oracle_install_config_managementAdminPassword",
          settings::getAdminPassword, settings::setAdminPassword));
    }
    return passwords;
  }
}
