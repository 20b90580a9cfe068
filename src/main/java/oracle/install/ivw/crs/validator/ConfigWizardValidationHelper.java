/*
 * Holds configuration wizard checks behind an eagerly built single instance. Its one check
 * compares the running user with the owner of the running stack's home and returns any problem as
 * a status message rather than throwing.
 */
package oracle.install.ivw.crs.validator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.StatusMessages;
import oracle.install.ivw.crs.resource.CRSErrorCode;
import oracle.install.library.crs.CRSInfo;
import oracle.install.library.util.PlatformInfo;

/**
 * Checks of the configuration wizard runs.
 */
public class ConfigWizardValidationHelper
{
  private static final Logger logger =
      Logger.getLogger(ConfigWizardValidationHelper.class.getName());
  /**
   * It is built when the class loads, so getInstance never returns null.
   */
  private static final ConfigWizardValidationHelper instance = new ConfigWizardValidationHelper();

  public static ConfigWizardValidationHelper getInstance()
  {
    return instance;
  }

  /**
   * On Unix, a message when the running user does not own the home of the running stack, be it
   * a cluster or a standalone server.
   */
  public StatusMessages<ValidationStatusMessage> validateGridSameUserUnix(boolean isCRSConfigured)
  {
    // It is empty unless an ownership mismatch is found.
    StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
    String crsHome = CRSInfo.getInstance().getCRSHome();
    // On Windows, or when no stack home is known, the check passes with no message.
    if (PlatformInfo.getInstance().isWindows() || crsHome == null)
      return messages;
    // The Java property user.name names the user this process runs as.
    String user = System.getProperty("user.name");
    try
    {
      String owner = Files.getOwner(Paths.get(crsHome)).getName();
      // The names must match exactly and case-sensitively; for example, "grid" against "Grid"
      // yields a message.
      if (!owner.equals(user))
        messages.add(new ValidationStatusMessage(CRSErrorCode.INSTALL_CRS_USER_NOT_OWNER_OF_CRS_HOME,
            new Object[] { user, crsHome, owner }));
    }
    catch (IOException e)
    {
      // An unreadable owner is only logged, so the check then reports no problem.
      logger.log(Level.WARNING, "Cannot read the owner of " + crsHome, e);
    }
    return messages;
  }
}
