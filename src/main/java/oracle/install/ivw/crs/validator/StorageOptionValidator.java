/*
 * Checks the storage option chosen on an installer panel against the cluster type, the node roles,
 * the network interface roles, the GNS setup, the platform and Exascale availability. It throws a
 * ValidationException with a specific error code at the first rule that fails. validate checks the
 * interface list first for every option, then scans the cluster nodes for a RIM node, then
 * branches on the numeric storage option. Exascale availability is read once in the constructor,
 * so an existing instance does not see later changes to it.
 */
package oracle.install.ivw.crs.validator;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import oracle.install.asm.bean.ASMSettings;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.flow.validation.Validator;
import oracle.install.ivw.common.util.PreferenceHelper;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.resource.CRSErrorCode;
import oracle.install.ivw.crs.view.NetworkInterfacePane;
import oracle.install.library.util.MachineInfo;
import oracle.install.library.util.PlatformInfo;
import oracle.install.library.util.cluster.ClusterConfig;
import oracle.install.library.util.cluster.ClusterNode;

/**
 * Validator class for the Storage Options panel
 *
 */
public class StorageOptionValidator implements Validator
{
  private Logger logger =
      Logger.getLogger(StorageOptionValidator.class.getName());
  private boolean isExascaleEnabled;

  /** constructor **/
  public StorageOptionValidator()
  {
    // Both conditions must hold; a missing preference parses as false, which disables option 5
    // whatever the machine reports.
    isExascaleEnabled = 
      Boolean.parseBoolean(PreferenceHelper.getProperty("oracle.install.crs.supportedExascale"))
      && MachineInfo.getInstance().isExascaleSupported();
  }

  /**
   * @see Validator#validate(FlowContext)
   */
  public void validate(FlowContext flowContext) throws ValidationException
  {
    final CRSInstallSettings crsBean =
        flowContext.getBean(CRSInstallSettings.class);
    final CRSSetupBean crsSetupBean = 
        flowContext.getBean(CRSSetupBean.class);
    final ASMSettings asmBean = 
        crsSetupBean == null ? null : crsSetupBean.getAsmSettings();
    final ClusterConfig clusterConfig =
        flowContext.getBean(ClusterConfig.class);

    boolean isApplicationCluster = crsBean.getClusterType() == 
   		CRSInstallSettings.ClusterType.APPLICATION;

    // This runs before the switch, so the interface-role rules apply to every option, including
    // the rule that option 2 or 3 needs an ASM or ALL interface.
    verifyNetworkInterfacesSelection(crsBean);
    if (crsBean != null)
    {
      //Check for leaf node related use case.
      boolean bLeafNodeFound = false;
      // A single node of type RIM is enough to count as a leaf node, so the scan stops at the
      // first one; clusterConfig must be present in the flow context.
      for (ClusterNode n : clusterConfig.getClusterNodes())
      {
        if (n.getNodeType() == ClusterNode.NodeType.RIM)
        {
          bLeafNodeFound = true;
          break;
        }
      }
      // validations based on the storage option
      switch (crsBean.getStorageOption())
      {
      case 2:
        if (isApplicationCluster)
          throw new ValidationException(
              CRSErrorCode.INSTALL_CRS_APP_CLUSTER_STORAGE_LOCAL_OR_NEAR_ASM);
        break;
      // The checks run in order: extended cluster, then leaf nodes for non-application clusters,
      // then creating a new GNS. The wrap file is checked only after all three pass.
      case 3:
        if (crsBean.getClusterType() == CRSInstallSettings.ClusterType.EXTENDED)
          throw new ValidationException(
              CRSErrorCode.INSTALL_CRS_CLIENT_ASM_NOT_ALLOWED_FOR_EXTENDED_CLUSTER);
        if (bLeafNodeFound && !isApplicationCluster)
        {
          throw new ValidationException(
              CRSErrorCode.INSTALL_CRS_STORAGE_OPTION_NOT_SUPPORTED_FOR_LEAF_NODES);
        }
        else if (crsBean.getConfigureGNS() && crsBean.getGNSOption() == 
          CRSInstallSettings.GNSOption.CREATE_NEW_GNS)
          throw new ValidationException(
              CRSErrorCode.INSTALL_CRS_CLIENT_ASM_NOT_ALLOWED_IN_GNS_SERVER);

        // validate client asm option
        if (asmBean != null)
        {
          // A non-null asmBean implies that crsSetupBean was non-null, so reading the cluster name
          // here cannot hit a null setup bean.
          validateClientASMOptn(asmBean, crsSetupBean.getClusterName());
        }
        break;
      case 4:
        logger.info("Validating for shared locations");
        if (bLeafNodeFound && !isApplicationCluster)
        {
          throw new ValidationException(
              CRSErrorCode.INSTALL_CRS_STORAGE_OPTION_NOT_SUPPORTED_FOR_LEAF_NODES);
        }
        // validateSharedLoc rereads the option, which is always 4 on this path, so in effect only
        // the platform decides the result.
        validateSharedLoc(flowContext);
        break;
      case 5:
        logger.info("Validating for exascale option");
        if (isExascaleEnabled)
          validateForExascale(crsBean.getExascaleVaultName(), crsBean);
        else 
          throw new ValidationException(
              CRSErrorCode.INSTALL_CRS_STORAGE_OPTION_EXASCALE_NOT_ENABLED);
        break;
      // Any other option value passes without checks beyond the interface rules already applied.
      default:
        break;
      }
    }
  }
  
  private void validateForExascale(String vaultName, CRSInstallSettings crsbean)
				throws ValidationException
  {
    // A null or empty name fails before the character test; for example, "data@x" passes this
    // check and then fails below, with the name passed as the message argument.
    if (vaultName == null || vaultName.isEmpty())
      throw new ValidationException(
        CRSErrorCode.INSTALL_CRS_STORAGE_OPTION_EXASCALE_VAULT_EMPTY);
    if (vaultName.indexOf('@') >= 0)
      throw new ValidationException(CRSErrorCode.EXA_VAULT_NAME_CONTAIN_AT_CHAR,
        new Object[] { vaultName });
  }

  /*
   * Validate Client ASM Option wrap file
   */
  private void validateClientASMOptn(ASMSettings asmBean, String clusterName)
      throws ValidationException
  {
    WrapfileValidationHelper.getInstance().
        validateASMSWrapFile(asmBean.getASMClientDataFileLoc(), asmBean, 
            clusterName);
  }

  /*
   * Shared locations storage option is not supported on Windows
   */
  private void validateSharedLoc(FlowContext flowContext)
      throws ValidationException
  {
    CRSInstallSettings crsBean =
        flowContext.getBean(CRSInstallSettings.class);
    // Windows is rejected only when option 4 is selected; other options pass this method on
    // Windows.
    if (PlatformInfo.getInstance().isWindows() && 
        crsBean.getStorageOption() == 4)
        throw new ValidationException(
            CRSErrorCode.CRS_STORAGEOPTION_SHARED_NOT_SUPPORTED_ON_WIN);
  }
  
  /**
   * Validates the Network Interfaces selection based on the Storage Option
   * Selection
   * 
   * @throws ValidationException
   */
  public static void verifyNetworkInterfacesSelection(
      CRSInstallSettings crsBean) throws ValidationException
  {
    // Look for an interface marked as ASM (or ASM & Private) or as ALL;
    // each entry is "name/subnet/type" with a 1-based type index
    List<String> interfaceList = Arrays.asList(crsBean.getIntrList());
    boolean bASMInterfaceFound = false;
    boolean bAllInterfaceFound = false;
    if (interfaceList != null)
    {
      for (String s : interfaceList)
      {
        if (s != null)
        {
          String[] ifTokens = s.split("/");
          if (ifTokens.length >= 3)
          {
            NetworkInterfacePane.interfaceType iftype =
                NetworkInterfacePane.interfaceType
                    .getInterfaceType(Integer.parseInt(ifTokens[2]) - 1);
            if (iftype == NetworkInterfacePane.interfaceType.ASM || iftype ==
              NetworkInterfacePane.interfaceType.ASMPrivate)
            {
              bASMInterfaceFound = true;
              // The loop ends at the first ASM or ALL entry, so at most one flag is set. If an ALL
              // entry comes before an ASM entry, option 4 is still accepted.
              break;
            }
            else if (iftype == NetworkInterfacePane.interfaceType.ALL)
	    {
	      bAllInterfaceFound = true;
	      break;
	    }
          }
        }
      }
    }

    // Throw an error if an ASM based storage option is selected and
    // no ASM network is selected
    if (crsBean.getStorageOption() == 2 ||
        crsBean.getStorageOption() == 3)
    {
      // Either kind of interface satisfies options 2 and 3, because ALL covers ASM traffic in this
      // check.
      if (!bASMInterfaceFound && !bAllInterfaceFound)
        throw new ValidationException(CRSErrorCode.INSTALL_CRS_NO_ASM_NETWORK);
    }

    // Throw an error if shared locations storage option is selected and if
    // ASM network is selected
    else if (crsBean.getStorageOption() == 4)
    {
      // Only an explicit ASM or ASM-and-private interface blocks shared locations; an ALL
      // interface is allowed.
      if (bASMInterfaceFound)
        throw new ValidationException(CRSErrorCode.INSTALL_CRS_ASM_NETWORK_SELECTED);
    }
  }
}
