/*
 * Prepares shared settings for a grid patching flow. It expects a CRSSetupBean in the flow
 * context, like the one CRSStartAction.execute registers. execute picks the Oracle base and the
 * ASM admin groups from the target home when the inventory knows it, else from the detected CRS
 * home. transition fills groups from the CRS home, records whether the source and target homes
 * share a patch level, and for a configured cluster selects nodes and decides rolling mode. Group
 * names are filled only where empty, so supplied values win.
 */
package oracle.install.ivw.crs.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.install.InstallException;
import oracle.install.asm.bean.ASMSettings;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.StringUtils;
import oracle.install.commons.util.Version;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.commons.util.message.ContentType;
import oracle.install.commons.util.message.PlainContent;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.resource.CRSErrorCode;
import oracle.install.ivw.crs.validator.CRSValidationHelper;
import oracle.install.library.crs.CRSInfo;
import oracle.install.library.resource.StringResourceBundle;
import oracle.install.library.util.InventoryInfo;
import oracle.install.library.util.MachineInfo;

public class GridPatchStartAction extends DefaultAction {

  private static Logger logger = Logger.getLogger(GridPatchStartAction.class
      .getName());

  /**
   * Always returns the "success" route. Its work is setting the patch-level flag, the node
   * selection and the rolling flag on the CRS settings.
   */
  @Override
  public Route transition(FlowContext flowContext) {
    CRSSetupBean crsSetupBean = flowContext
        .getBean(CRSSetupBean.class);
    CRSInstallSettings crsBean = crsSetupBean.getCrsInstallSettings();
    ASMSettings asmBean = crsSetupBean.getAsmSettings();
    InventoryInfo invInfo = InventoryInfo.getInstance();
    String targetOH = crsSetupBean.getCrsInstallSettings().getOracleHome();
    CRSInfo crsInfo = CRSInfo.getInstance();
    boolean isCRSConfigured = false;
    boolean isHAConfigured = false;
    // If either query fails, the error goes to ExceptionManager and both flags stay false, so the
    // node and rolling logic below is skipped.
    try {
      isHAConfigured = crsInfo.isHAConfigured();
      isCRSConfigured = crsInfo.isCRSConfigured();
    } catch (InstallException e) {
      logger.log(Level.WARNING, "Failed to retrieve Version of detected CRS/HA. Reason: ", e);
      ExceptionManager.handle(e);
    }
    String strCrsLoc = crsInfo.getCRSHome();
    // Same fill-only-if-empty rule as setGroupsForPatching, here always using the CRS home
    // detected on the machine.
    HashMap<String, String> adminGroupsMap = crsInfo.getAdminGroups(strCrsLoc);
    if (adminGroupsMap != null) {
      String sysdbaGroupFromMap = adminGroupsMap.get("SYSDBA");
      String sysoperGroupFromMap = adminGroupsMap.get("SYSOPER");
      String sysasmGroupFromMap = adminGroupsMap.get("SYSASM");
      if (sysdbaGroupFromMap != null) {
        if (asmBean.getDbaGroupNameUsed() == null
            || asmBean.getDbaGroupNameUsed().length() == 0) {
          asmBean.setDbaGroupNameUsed(sysdbaGroupFromMap);
        }
      }

      if (sysoperGroupFromMap != null) {
        if (asmBean.getOperGroupNameUsed() == null
            || asmBean.getOperGroupNameUsed().length() == 0) {
          asmBean.setOperGroupNameUsed(sysoperGroupFromMap);
        }
      }
      if (sysasmGroupFromMap != null) {
        if (asmBean.getSysasmOSGroup() == null
            || asmBean.getSysasmOSGroup().length() == 0) {
          asmBean.setSysasmOSGroup(sysasmGroupFromMap);
        }
      }

    }
    // The active CRS location is the source, compared with the target home to decide whether the
    // patch level changes.
    String sourceOH = crsSetupBean.getActiveCRSLocation();

    boolean isSamePatch = CRSValidationHelper.areSamePatchLevelHomes(sourceOH, targetOH);
    crsSetupBean.getCrsInstallSettings().setOracleHomeWithsamePatchLevel(isSamePatch);

    // Node and rolling settings apply only when a cluster is configured; an HA-only setup skips
    // them.
    if (isCRSConfigured) {
      List<String> strNodes = crsBean.getClusterConfig().getPublicNodeNames(
          false);
      if (strNodes != null) {
        crsBean.setNodesSelected(new ArrayList<String>(strNodes));
      }
      // Homes at the same patch level are always treated as rolling, with no remote check.
      if (isSamePatch) {
        crsBean.setRolling(true);
      } else {
        try {
          List<String> nodes;
          // On a flex cluster only active hub nodes count; otherwise all public node names do.
          if (crsInfo.isFlexCluster())
            nodes = crsInfo.getActiveHubNodes();
          else
            nodes = crsBean.getClusterConfig().getPublicNodeNames(false);

          Version version = invInfo.getProductVersion(invInfo.getCRSHome());
          boolean isRolling = false;
          String strLocalHostName = MachineInfo.getInstance()
              .getLocalMachineName();
          // Removing the local host, matched ignoring case, leaves only remote nodes for the
          // running-stack check.
          nodes.remove(StringUtils.indexOfIgnoreCase(nodes, strLocalHostName));
          // At or above 10.2.0.0.0, rolling is chosen only if CRS runs on some remote node; older
          // versions are always rolling.
          if (version
              .compareTo(Version.parseVersion("10.2.0.0.0"), 4) >= 0) {
            try {
              isRolling = CRSValidationHelper.getInstance()
                  .isCRSRunningOnAnyNode(nodes,
                      crsBean.isIgnoreUnreachableNodes());
            } catch (InstallException e) {
              logger.log(
                  Level.INFO,
                  "Exception occurred while checking if CRS is running on the remote nodes of the cluster.");
              ValidationException ve = new ValidationException(
                  CRSErrorCode.INSTALL_CRS_UPGRADE_REMOTE_NODE_CRS_STACK_NOT_RUNNING);
              PlainContent content = new PlainContent("");
              String message = e.getMessage();
              if ((message != null) && (!message.isEmpty())) {
                Resource resource = Application.getInstance().getResource(
                    StringResourceBundle.class.getName());
                content.setContentType(ContentType.HTML);
                content
                    .setTitle(resource.getString(
                        "ErrorMessage.extraDetails.message",
                        "Additional Information:"));
                content.setContent(StringUtils.textToHtml(message) + "<br>");
              }
              ve.getErrorInfo().setExtraDetails(content);
              ExceptionManager.handle(ve);
            }
            crsBean.setRolling(isRolling);
          } else
            crsBean.setRolling(true);
        } catch (Exception e) {
          logger.log(Level.SEVERE, e.getMessage(),e);
        }
      }
    }

    return new Route("success");
  }

  /**
   * A target home already in the inventory overrides the base with its registered base and
   * supplies the groups. Otherwise the base is filled from the CRS home only when empty, and the
   * groups come from the CRS home.
   */
  @Override
  public void execute(FlowContext flowContext) {
    super.execute(flowContext);
    CRSSetupBean crsSetupBean = flowContext
        .getBean(CRSSetupBean.class);
    CRSInstallSettings crsBean = crsSetupBean.getCrsInstallSettings();
    ASMSettings asmBean = crsSetupBean.getAsmSettings();
    InventoryInfo invInfo = InventoryInfo.getInstance();
    String targetOH = crsSetupBean.getCrsInstallSettings().getOracleHome();
    CRSInfo crsInfo = CRSInfo.getInstance();
    String strCrsLoc = crsInfo.getCRSHome();
    if (invInfo.isHomeWithLocationExist(targetOH)) {
      String baseForInstalledHome = invInfo
          .getBaseForLocation(targetOH);
      crsBean.setOracleBase(baseForInstalledHome);
      logger.log(Level.INFO, "Oracle base overrode to "
          + baseForInstalledHome);
      setGroupsForPatching(asmBean, targetOH);
    } else { // Source Home details
      if (crsBean.getOracleBase() == null || crsBean.getOracleBase().isEmpty()) {
        crsBean.setOracleBase(oracle.install.driver.oui.InventoryInfo
            .getInstance().getBaseForLocation(strCrsLoc));
      }
      setGroupsForPatching(asmBean, strCrsLoc);
    }

  }

  /**
   * Copies SYSDBA, SYSOPER and SYSASM groups from the home's admin groups into empty ASM fields
   * only. For example, an empty DBA group and SYSDBA mapped to "dba" gives "dba", while a DBA
   * group already set keeps its value. A null map changes nothing.
   */
  public void setGroupsForPatching(ASMSettings asmBean, String crsHome) {
    CRSInfo crsInfo = CRSInfo.getInstance();
    HashMap<String, String> adminGroupsMap = crsInfo.getAdminGroups(crsHome);
    if (adminGroupsMap != null) {
      String sysdbaGroupFromMap = adminGroupsMap.get("SYSDBA");
      String sysoperGroupFromMap = adminGroupsMap.get("SYSOPER");
      String sysasmGroupFromMap = adminGroupsMap.get("SYSASM");
      if (sysdbaGroupFromMap != null) {
        if (asmBean.getDbaGroupNameUsed() == null
            || asmBean.getDbaGroupNameUsed().length() == 0) {
          asmBean.setDbaGroupNameUsed(sysdbaGroupFromMap);
        }
      }

      if (sysoperGroupFromMap != null) {
        if (asmBean.getOperGroupNameUsed() == null
            || asmBean.getOperGroupNameUsed().length() == 0) {
          asmBean.setOperGroupNameUsed(sysoperGroupFromMap);
        }
      }
      if (sysasmGroupFromMap != null) {
        if (asmBean.getSysasmOSGroup() == null
            || asmBean.getSysasmOSGroup().length() == 0) {
          asmBean.setSysasmOSGroup(sysasmGroupFromMap);
        }
      }

    }
  }

}
