/*
 * Handles leaving the network interface screen: it flags whether any interface carries the ALL
 * role, publishes the interfaces and netmasks as the INTERCONNECT_LIST system property, and picks
 * the next route. transition runs setSingleNetworkProperty first and then reads the same
 * CRSInstallSettings bean, so both steps work from the interface list as stored. Typical installs
 * branch on the platform, and advanced installs take the advanced route.
 */
package oracle.install.ivw.crs.action;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.base.util.PlatformInfo;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.view.NetworkInterfacePane;
import oracle.install.library.util.NetworkInterfaceInfo;

/**
 * This class is the default action when Network Interface screen is used
 *
 */
public class NetworkInterfaceAction extends DefaultAction 
{
  private Logger logger = Logger.getLogger(NetworkInterfaceAction.class.getName());

  /**
   * Evaluated once when the class loads, so every instance sends typical installs to the same
   * platform route.
   */
  private static final boolean isWindows = PlatformInfo.getInstance().isWindows();

  Route TYPICAL_INSTALL_ROUTE_NAME_LINUX = new Route("typicalLinux");
  Route TYPICAL_INSTALL_ROUTE_NAME_WINDOWS = new Route("typicalWindows");

  /**
   * This method is used to use the route for next action
   * @param flowContext
   * @return Route of the method
   */
  @Override
  public Route transition(FlowContext flowContext)
  {
    logger.log(Level.INFO, "Network Interface  Actions entering transition");

    setSingleNetworkProperty(flowContext);

    //Set INTERCONNECT_LIST property
    CRSInstallSettings crsBean = flowContext.getBean(CRSInstallSettings.class);

    String[] interfaceList      = crsBean.getIntrList();
    String[] netmaskList        = crsBean.getNetmaskList();

    // If the combined value is null or blank, any INTERCONNECT_LIST set earlier in the process is
    // left in place rather than cleared.
    String modifiedInterface = NetworkInterfaceInfo.getmodifiedInterface(interfaceList,netmaskList);

    if (modifiedInterface != null && modifiedInterface.trim().length() > 0 )
    {
      System.setProperty("INTERCONNECT_LIST", modifiedInterface);
      logger.log(Level.INFO,"Setting the JAVA property INTERCONNECT_LIST with value: "+modifiedInterface);
    }
    else
    {
       logger.log(Level.INFO,"INTERCONNECT_LIST property not set");
    }
    if (!crsBean.isAdvancedInstall())
    {
      return isWindows ? TYPICAL_INSTALL_ROUTE_NAME_WINDOWS : TYPICAL_INSTALL_ROUTE_NAME_LINUX;
    }    
    return new Route("advanced");

  }

  private void setSingleNetworkProperty(FlowContext flowContext)
  {
    // Mark the system as single network when an interface is used for all roles
    CRSInstallSettings crsBean = flowContext.getBean(CRSInstallSettings.class);
    List<String> interfaces = Arrays.asList(crsBean.getIntrList());
    NetworkInterfacePane.interfaceType ifacetype;
    // Reset first so a true from an earlier pass does not linger; the loop can only turn it on,
    // and a single ALL entry among many is enough.
    crsBean.setSingleNetwork(false);
    for (String strInterface : interfaces)
    {
      String[] segments = strInterface.split("/");
      if (segments != null && segments.length == 3)
      {
        // Get interface type
        ifacetype = NetworkInterfacePane.interfaceType.getInterfaceType(Integer.parseInt(segments[2])-1);
        switch (ifacetype)
        {
          case ALL:
            crsBean.setSingleNetwork(true);
            break;
          default:
            break;
        }
      }
      else
      {
        logger.log(Level.INFO, "Interface format is not correct: " + strInterface);
      }
    }
  }
}
