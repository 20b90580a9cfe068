/*
 * Gives the Windows service user password entry, whose getter and setter are bound to the secure
 * option settings bean from the flow context. The entry appears only on Windows and only with a
 * user name set.
 */
package oracle.install.ivw.crs.action;

import java.util.ArrayList;
import java.util.List;

import oracle.install.commons.flow.FlowContext;
import oracle.install.ivw.common.bean.WindowsSecureOptionSettings;
import oracle.install.ivw.common.util.PasswordVariable;
import oracle.install.library.util.PlatformInfo;

/**
 * The Windows secure option step.
 */
public class WindowsSecureOptionAction {

  /**
   * The service user's password, on Windows when a service user is named.
   */
  public static List<PasswordVariable> getApplicablePasswords(FlowContext flowContext) {
    List<PasswordVariable> passwords = new ArrayList<PasswordVariable>();
    WindowsSecureOptionSettings settings = flowContext.getBean(WindowsSecureOptionSettings.class);
    // The name is read before the platform check, but it only matters once the platform is
    // Windows.
    String user = settings.getServiceUserName();
    // A null or empty user name yields no entry, as does any non-Windows platform. A name of only
    // spaces is not empty and does yield one.
    if (PlatformInfo.getInstance().isWindows() && user != null && !user.isEmpty()) {
      passwords.add(new PasswordVariable("oracle_install_config_serviceUserPassword",
          settings::getServiceUserPassword, settings::setServiceUserPassword));
    }
    // The list is empty, never null, when no password applies.
    return passwords;
  }
}
