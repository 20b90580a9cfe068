/*
 * Gives the failure isolation password entry, with its getter and setter bound to the cluster
 * settings bean taken from the flow context.
 */
package oracle.install.ivw.crs.action;

import java.util.ArrayList;
import java.util.List;

import oracle.install.commons.flow.FlowContext;
import oracle.install.ivw.common.util.PasswordVariable;
import oracle.install.ivw.crs.bean.CRSInstallSettings;

/**
 * The failure isolation step.
 */
public class FailureIsolationAction {

  /**
   * The failure isolation password, when failure isolation is used.
   */
  public static List<PasswordVariable> getApplicablePasswords(FlowContext flowContext) {
    List<PasswordVariable> passwords = new ArrayList<PasswordVariable>();
    CRSInstallSettings crsBean = flowContext.getBean(CRSInstallSettings.class);
    // With failure isolation off, the list stays empty, so callers get no entry rather than null.
    if (crsBean.isUseFailureIsolation()) {
      // The entry reads and writes crsBean's own password field through these method references.
      passwords.add(new PasswordVariable("oracle_install_crs_FailureIsolationPassword",
          crsBean::getFailureIsolationPassword, crsBean::setFailureIsolationPassword));
    }
    return passwords;
  }
}
