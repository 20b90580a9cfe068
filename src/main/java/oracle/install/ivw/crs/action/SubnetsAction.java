package oracle.install.ivw.crs.action;

import oracle.install.commons.flow.Action;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.validator.CRSValidationHelper;
import oracle.install.library.util.MachineInfo;

/**
 * Validates the network interface input and determines the name to be used
 * for the cluster network.
 */
public class SubnetsAction
  implements Action
{

  /**
   * Throws ValidationException on bad network input, before execute runs.
   */
  public void initialize(FlowContext flowContext)
    throws ValidationException
  {
    CRSValidationHelper helper = CRSValidationHelper.getInstance();
    helper.validateNetworkInterfacesInput(flowContext);
  }

  public void execute(FlowContext flowContext)
  {
    CRSInstallSettings crsBean =
      flowContext.getBean(CRSInstallSettings.class);

    // The SCAN name is kept unless one of the cases below replaces it. GNS with DHCP and any other
    // GNS option keeps it, and the shared-SCAN check is skipped in that case.
    String scanName = crsBean.getSCANName(); // Default is use SCAN
    boolean isGNS_UsingDHCP_ClientCRS = false;
    if (crsBean.getClusterType() == CRSInstallSettings.ClusterType.APPLICATION)
    {
      // For Application Cluster use the application VIP, else the hostname
      String vip = crsBean.getApplicationVIP();
      // An empty VIP counts as absent, and the local host name is used instead.
      if (vip != null && vip.length() > 0)
        scanName = crsBean.getApplicationVIP();
      else
        scanName = MachineInfo.getInstance().getLocalMachineName();
    }
    else
      // For CRS/RAC Cluster
      if (crsBean.getConfigureGNS() && crsBean.getUseDHCP())
      {
        // Using GNS - DHCP with new GNS
        if (crsBean.getGNSOption() == CRSInstallSettings.GNSOption.CREATE_NEW_GNS)
          scanName = crsBean.getGNSIPAddress();
        // Using GNS - DHCP with shared GNS
        else if (crsBean.getGNSOption() == CRSInstallSettings.GNSOption.USE_SHARED_GNS)
        {
          scanName = MachineInfo.getInstance().getLocalMachineName();
          isGNS_UsingDHCP_ClientCRS = true;
        }
      }
      else if (crsBean.getSCANType() == CRSInstallSettings.SCANType.SHARED_SCAN)
      {
        // shared SCAN , then use machine name
        scanName = MachineInfo.getInstance().getLocalMachineName();
        isGNS_UsingDHCP_ClientCRS = true;
      }
  }

  public Route transition(FlowContext flowContext)
  {
    // Always moves on. Bad input has already been rejected in initialize.
    return Route.SUCCESS;
  }

}
