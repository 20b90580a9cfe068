package oracle.install.ivw.crs.validator;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.install.InstallException;
import oracle.install.asm.bean.ASMSettings;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.util.StatusMessages;
import oracle.install.commons.util.Version;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.resource.CRSErrorCode;
import oracle.install.ivw.crs.view.NetworkInterfacePane;
import oracle.install.library.crs.CRSInfo;
import oracle.install.library.util.InventoryInfo;

/**
 * Checks shared by the cluster steps.
 */
public class CRSValidationHelper
{
  private static final Logger logger =
      Logger.getLogger(CRSValidationHelper.class.getName());
  private static final CRSValidationHelper instance = new CRSValidationHelper();

  public static CRSValidationHelper getInstance()
  {
    return instance;
  }

  /**
   * True when both homes are known, with the same version and the same set of patches.
   */
  public static boolean areSamePatchLevelHomes(String sourceHome, String targetHome)
  {
    InventoryInfo invInfo = InventoryInfo.getInstance();
    Version sourceVersion = invInfo.getProductVersion(sourceHome);
    Version targetVersion = invInfo.getProductVersion(targetHome);
    if (sourceVersion == null || targetVersion == null || sourceVersion.compareTo(targetVersion) != 0)
      return false;
    return new HashSet<String>(invInfo.getPatches(sourceHome)).equals(
        new HashSet<String>(invInfo.getPatches(targetHome)));
  }

  /**
   * True when the stack runs on any of the nodes. A node that cannot be reached throws, unless
   * unreachable nodes are ignored.
   */
  public boolean isCRSRunningOnAnyNode(List<String> nodes, boolean ignoreUnreachableNodes)
      throws InstallException
  {
    CRSInfo crsInfo = CRSInfo.getInstance();
    for (String node : nodes)
    {
      try
      {
        if (crsInfo.isCRSRunningOnNode(node))
          return true;
      }
      catch (InstallException e)
      {
        if (!ignoreUnreachableNodes)
          throw e;
        logger.log(Level.INFO, "Ignoring unreachable node " + node);
      }
    }
    return false;
  }

  /**
   * Every interface entry must read "name/subnet/type" with a known type, and the entries must
   * give at least one public and, but for an application cluster, one interconnect role; an ALL
   * entry gives both.
   */
  public void validateNetworkInterfacesInput(FlowContext flowContext) throws ValidationException
  {
    CRSInstallSettings crsBean = flowContext.getBean(CRSInstallSettings.class);
    String[] interfaces = crsBean.getIntrList() == null ? new String[0] : crsBean.getIntrList();
    boolean bPublicFound = false;
    boolean bInterconnectFound = false;
    for (String s : interfaces)
    {
      if (s == null || !s.matches("[^/]+/[^/]+/[1-6]"))
        throw new ValidationException(CRSErrorCode.INSTALL_CRS_INVALID_NETWORK_INTERFACE,
            new Object[] { s });
      NetworkInterfacePane.interfaceType iftype = NetworkInterfacePane.interfaceType
          .getInterfaceType(Integer.parseInt(s.substring(s.lastIndexOf('/') + 1)) - 1);
      switch (iftype)
      {
      case Public:
        bPublicFound = true;
        break;
      case Private:
      case ASMPrivate:
        bInterconnectFound = true;
        break;
      case ALL:
        bPublicFound = true;
        bInterconnectFound = true;
        break;
      default:
        break;
      }
    }
    if (!bPublicFound)
      throw new ValidationException(CRSErrorCode.INSTALL_CRS_NO_PUBLIC_NETWORK);
    if (!bInterconnectFound
        && crsBean.getClusterType() != CRSInstallSettings.ClusterType.APPLICATION)
      throw new ValidationException(CRSErrorCode.INSTALL_CRS_NO_PRIVATE_NETWORK);
  }

  /**
   * A message for each ASM group that is set but does not exist on this machine.
   */
  public StatusMessages<ValidationStatusMessage> validateOSGroupsForOperation(FlowContext flowContext)
  {
    StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
    ASMSettings asmBean = flowContext.getBean(ASMSettings.class);
    UserPrincipalLookupService lookup = FileSystems.getDefault().getUserPrincipalLookupService();
    for (String group : new String[] { asmBean.getDbaGroupNameUsed(), asmBean.getOperGroupNameUsed(),
        asmBean.getSysasmOSGroup() })
    {
      if (group == null || group.isEmpty())
        continue;
      try
      {
        lookup.lookupPrincipalByGroupName(group);
      }
      catch (IOException e)
      {
        messages.add(new ValidationStatusMessage(CRSErrorCode.INSTALL_CRS_OSGROUP_NOT_FOUND,
            new Object[] { group }));
      }
    }
    return messages;
  }
}
