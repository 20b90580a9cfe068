/*
 * Collects the ASM password entries a run must supply. It reads the install option and storage
 * option from beans held by the flow context, and pairs each property key with the getter and
 * setter of the ASM settings bean.
 */
package oracle.install.ivw.crs.action;

import java.util.ArrayList;
import java.util.List;

import oracle.install.asm.bean.ASMSettings;
import oracle.install.commons.flow.FlowContext;
import oracle.install.ivw.common.util.PasswordVariable;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.bean.CRSSetupBean;

/**
 * The ASM credentials step.
 */
public class ASMInstanceCredentialsAction {

  /**
   * The ASM passwords, when this run configures a cluster or a standalone server on ASM (storage
   * option 2).
   */
  public static List<PasswordVariable> getApplicablePasswords(FlowContext flowContext) {
    List<PasswordVariable> passwords = new ArrayList<PasswordVariable>();
    CRSSetupBean setupBean = flowContext.getBean(CRSSetupBean.class);
    CRSInstallSettings crsBean = flowContext.getBean(CRSInstallSettings.class);
    ASMSettings asmBean = flowContext.getBean(ASMSettings.class);
    // Both conditions must hold. A cluster or standalone run with storage option 4 (shared file
    // system), or any other install option, leaves the list empty.
    CRSSetupBean.InstallOption option = setupBean.getInstallOption();
    if ((option == CRSSetupBean.InstallOption.CRS_CONFIG || option == CRSSetupBean.InstallOption.HA_CONFIG)
        && crsBean.getStorageOption() == 2) {
      // The method references are bound to this asmBean instance, so reading or writing through
      // the entry goes straight to that bean's password fields.
      passwords.add(new PasswordVariable("oracle_install_asm_SYSASMPassword", asmBean::getSYSASMPassword,
          asmBean::setSYSASMPassword));
      passwords.add(new PasswordVariable("oracle_install_asm_monitorPassword", asmBean::getMonitorPassword,
          asmBean::setMonitorPassword));
    }
    // A new list is returned on every call, and it is empty rather than null when no ASM password
    // applies.
    return passwords;
  }
}
