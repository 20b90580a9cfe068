/*
 * Checks that the root script step has the details its chosen method needs, and throws on the
 * first one missing. The check runs only when the root script is to be executed. ROOT needs a
 * password; SUDO needs a program path, user name and password; any other method is not checked.
 */
package oracle.install.ivw.crs.validator;

import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.flow.validation.Validator;
import oracle.install.ivw.common.bean.RootConfigurationSettings;
import oracle.install.ivw.crs.resource.CRSErrorCode;

/**
 * Validator of the root script step: when the root script is to be run, the chosen method needs
 * its credentials.
 */
public class RootConfigurationMethodValidator implements Validator
{
  /**
   * @see Validator#validate(FlowContext)
   */
  public void validate(FlowContext flowContext) throws ValidationException
  {
    RootConfigurationSettings settings = flowContext.getBean(RootConfigurationSettings.class);
    // Without root script execution, no credential is required.
    if (!settings.isExecuteRootScript())
      return;
    // ROOT needs only the root password.
    if (settings.getConfigMethod() == RootConfigurationSettings.ConfigMethod.ROOT)
    {
      require(settings.getRootPassword(), "rootPassword");
    }
    else if (settings.getConfigMethod() == RootConfigurationSettings.ConfigMethod.SUDO)
    {
      // The checks run in this order and stop at the first missing value. An empty sudo user name
      // is reported as "sudoUserName" even when the password is also missing.
      require(settings.getSudoProgramPath(), "sudoPath");
      require(settings.getSudoUserName(), "sudoUserName");
      require(settings.getSudoPassword(), "sudoPassword");
    }
  }

  /**
   * The name passed in becomes the message argument that tells the user which detail is missing.
   */
  private void require(String value, String name) throws ValidationException
  {
    // Null and empty both fail, while a value of only spaces passes.
    if (value == null || value.isEmpty())
      throw new ValidationException(CRSErrorCode.INSTALL_CRS_ROOTCONFIG_DETAIL_NOT_SPECIFIED,
          new Object[] { name });
  }
}
