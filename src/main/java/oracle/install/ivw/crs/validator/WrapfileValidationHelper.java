/*
 * Provides one shared helper, reached through getInstance, that raises a ValidationException with
 * a CRS error code when the client ASM data file path is null or blank, or does not name a
 * readable regular file.
 */
package oracle.install.ivw.crs.validator;

import java.io.File;

import oracle.install.asm.bean.ASMSettings;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.ivw.crs.resource.CRSErrorCode;

/**
 * Checks the client ASM data file.
 */
public class WrapfileValidationHelper
{
  private static final WrapfileValidationHelper instance = new WrapfileValidationHelper();

  public static WrapfileValidationHelper getInstance()
  {
    return instance;
  }

  /**
   * The client ASM data file must be given and readable.
   */
  public void validateASMSWrapFile(String wrapFile, ASMSettings asmBean, String clusterName)
      throws ValidationException
  {
    if (wrapFile == null || wrapFile.trim().isEmpty())
      throw new ValidationException(CRSErrorCode.INSTALL_CRS_CLIENT_ASM_DATA_FILE_NOT_SPECIFIED);
    File file = new File(wrapFile);
    // isFile is false for a directory or a missing path, so both report NOT_READABLE, with the
    // path as the message argument.
    if (!file.isFile() || !file.canRead())
      throw new ValidationException(CRSErrorCode.INSTALL_CRS_CLIENT_ASM_DATA_FILE_NOT_READABLE,
          new Object[] { wrapFile });
  }
}
