/*
 * Decides whether the ASM step runs and, on leaving the storage option screen, turns the chosen
 * interfaces into the final role-tagged interface list and sets the ASM launch flags. check is the
 * flow condition: it offers the asm route unless a bean is missing or the install is CRS_CONFIG on
 * a STANDALONE cluster. transition calls setFinalIntrList on every pass before it touches
 * ASMSettings, then returns the success route. Both methods read the CRSInstallSettings bean from
 * the flow context, and setFinalIntrList writes its result back into that bean.
 */
package oracle.install.ivw.crs.action;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.asm.bean.ASMSettings;
import oracle.install.commons.flow.ConditionContext;
import oracle.install.commons.flow.ConditionResult;
import oracle.install.commons.flow.ConditionRoutine;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.view.NetworkInterfacePane;
import oracle.install.library.util.cluster.ClusterConfig;

public class StorageOptionAction extends DefaultAction implements ConditionRoutine
{
  private final Route asm = new Route("asm");
  private final Route success = new Route("success");
  /**
   * Registered under NetworkInterfaceAction's class name, so this class's messages appear under
   * that logger.
   */
  private Logger logger = Logger.getLogger(NetworkInterfaceAction.class.getName());

  
  @Override
  public ConditionResult check(ConditionContext context)
  {
    // Stays MISMATCHED when the flow context or either bean is missing, or for CRS_CONFIG on a
    // STANDALONE cluster; any other install option or cluster class yields the asm route.
    ConditionResult result = ConditionResult.MISMATCHED;

    FlowContext flowContext = context.getFlowContext();
    if (flowContext != null)
    {
      CRSSetupBean crsSetupBean = flowContext.getBean(CRSSetupBean.class);
      CRSInstallSettings crsBean = flowContext.getBean(CRSInstallSettings.class);

      if (crsSetupBean != null && crsBean != null)
      {
        boolean isCRSConfig = crsSetupBean.getInstallOption() == CRSSetupBean.InstallOption.CRS_CONFIG;
        boolean isStandaloneCluster = crsBean.getClusterClass() == CRSInstallSettings.ClusterClass.STANDALONE;

        // Skip ASM configuration if this is 'CRS Config' and 'Standalone' cluster
        if (isCRSConfig == false || isStandaloneCluster == false)
        {
          // Configure ASM
          result = new ConditionResult(asm);
        }
      }
    }
    
    return result;
  }

  @Override
  public Route transition(FlowContext flowContext)
  {
    CRSSetupBean crsSetupBean = flowContext.getBean(CRSSetupBean.class);
    CRSInstallSettings crsBean = flowContext.getBean(CRSInstallSettings.class);

    // Set final interface list with ASM roles assigned only for public and private for apps cluster
    setFinalIntrList(flowContext);

    // This reads the cluster type from getClusterConfig(), while setFinalIntrList reads
    // crsBean.getClusterType(); ASMSettings is left untouched for other install options and for
    // application clusters.
    if (crsSetupBean.getInstallOption() == CRSSetupBean.InstallOption.CRS_CONFIG && 
        crsBean.getClusterConfig().getClusterType() != ClusterConfig.ClusterType.APPLICATION)
    {
      ASMSettings asmBean = flowContext.getBean(ASMSettings.class);
    
      int iStorageOption = crsBean.getStorageOption();    
    
      // Option 2 turns ASMCA on and migration off; every other option, 3 included, only turns
      // ASMCA off and leaves the migrate flag as it was.
      if (iStorageOption == 2)
      {
        asmBean.setLaunchASMCA(true);
        asmBean.setMigrateASM(false);
      }
      else if (iStorageOption == 3)
      {
        asmBean.setLaunchASMCA(false);
      }
      else
      {
        asmBean.setLaunchASMCA(false);
      }
    }

    return success;
  }
  
  private void setFinalIntrList(FlowContext flowContext)
  {
    CRSInstallSettings crsBean = flowContext.getBean(CRSInstallSettings.class);
    boolean isAppCluster = crsBean.getClusterType() == CRSInstallSettings.ClusterType.APPLICATION;
    int IntrLen;
    int iLoop;
    String tmp = "";
    String tmpStr = "";
    String intrName = "";
    String subnet = "";
    // Stays true only while no interface is ASM, ASMPrivate, Private or ALL, since each of those
    // cases clears it.
    boolean isSingleNic = true;
    // Holds the last Public interface's prefix ending in a colon, ready for a role to be appended;
    // it is only set for application clusters.
    String publicIntr = null;
    String netmask;
    NetworkInterfacePane.interfaceType ifType;

    logger.log(Level.INFO,"NetworkInterfaceUI processing interfaces for public and private only");

    // List of selected interfaces
    List<String> interfaces = Arrays.asList(crsBean.getIntrList());

    // Interface Length
    IntrLen = interfaces.size();

    // Initialize the modified list
    Vector<String> modifiedInterfaceList = new Vector<String>();
    // Getting netmasks
    List netmasks = null;
    // A null or empty netmask list means no entry gets a netmask segment.
    if(crsBean.getNetmaskList()!=null)
    {
      netmasks = Arrays.asList(crsBean.getNetmaskList());
    }
    boolean netmasksPassed = false;
    if(netmasks != null && !netmasks.isEmpty()){
      netmasksPassed = true;
    }
    // netmask is only read when netmasksPassed is true, and it is then reset to null for each
    // interface, so a mask never carries over from the previous interface.
    netmask ="";
    for(iLoop = 0; iLoop < IntrLen; iLoop ++)
    {
      tmpStr = interfaces.get(iLoop);
      // Null entries are skipped, but unlike in NetworkInterfaceAction a non-null entry with fewer
      // than three slash parts is not: nextToken throws NoSuchElementException.
      if(tmpStr != null)
      {
        StringTokenizer st = new StringTokenizer(tmpStr, "/");
        String tmpIntrName = st.nextToken();
        // Add quotes
        intrName = "\"" + tmpIntrName + "\"";

        // Getting netmask
        if(netmasksPassed){
          // Netmask entries have the form "name:mask" and are matched on name, ignoring case. If
          // several match, the last one wins. An interface with no entry gets no netmask.
          netmask = null;
          for(int i=0; i <netmasks.size();i++){
            String entry = netmasks.get(i).toString();
            StringTokenizer st1 = new StringTokenizer(entry, ":");
            String tmpName = st1.nextToken();
            if(tmpName!=null && tmpName.equalsIgnoreCase(tmpIntrName)){
              // A matching entry with no part after the colon makes this nextToken throw.
              netmask = st1.nextToken();
            }
          }
        }

        subnet = st.nextToken();
        String strInterfaceType = st.nextToken();

        // Get interface type
        ifType = NetworkInterfacePane.interfaceType.getInterfaceType(Integer.parseInt(strInterfaceType)-1);

        // One interface can yield several list entries: ASMPrivate adds asm and
        // cluster_interconnect, ALL adds up to three, and DoNotUse builds a string that is only
        // logged, never added.
        switch (ifType)
        {
          case Public:
            // Modify the interface
            if(netmasksPassed && netmask !=null){
              tmp = intrName + "/" + subnet + "/" + netmask + ":public";// UnSuppress netmasks
            }
            else{
              tmp = intrName + "/" + subnet + ":public";
            }
            modifiedInterfaceList.add(tmp);

            // Save public interface name for applications cluster
            if (isAppCluster)
            {
              if(netmasksPassed && netmask !=null){
                publicIntr = intrName + "/" + subnet + "/" + netmask + ":";// UnSuppress netmasks
              }
              else{
                publicIntr = intrName + "/" + subnet + ":";
              }
            }
            
            break;
            
          case ASM:
            // Modify the interface
            if(netmasksPassed && netmask !=null){
              tmp = intrName + "/" + subnet + "/" + netmask + ":asm";// UnSuppress netmasks
            }
            else{
              tmp = intrName + "/" + subnet + ":asm";
            }
            modifiedInterfaceList.add(tmp);

            isSingleNic = false;
            break;
            
          case ASMPrivate:
            // Modify the interface
            if(netmasksPassed && netmask !=null){
              tmp = intrName + "/" + subnet + "/" + netmask + ":asm";// UnSuppress netmasks
            }
            else{
              tmp = intrName + "/" + subnet + ":asm";
            }
            modifiedInterfaceList.add(tmp);
            if(netmasksPassed && netmask !=null){
              tmp = intrName + "/" + subnet + "/" + netmask + ":cluster_interconnect";// UnSuppress netmasks
            }
            else{
              tmp = intrName + "/" + subnet + ":cluster_interconnect";
            }
            modifiedInterfaceList.add(tmp);
            
            isSingleNic = false;
            break;
            
          case Private:
            // Modify the interface
            if(netmasksPassed && netmask !=null){
              tmp = intrName + "/" + subnet + "/" + netmask + ":cluster_interconnect";// UnSuppress netmasks
            }
            else{
              tmp = intrName + "/" + subnet + ":cluster_interconnect";
            }
            modifiedInterfaceList.add(tmp);

            isSingleNic = false;
            break;
            
          case DoNotUse:
            // Modify the interface
            if(netmasksPassed && netmask !=null){
              tmp = intrName + "/" + subnet + "/" + netmask + ":DoNotUse";// UnSuppress netmasks
            }
            else{
              tmp = intrName + "/" + subnet + ":DoNotUse";
            }
            break;
            
          case ALL:
            // auto(ALL) is used for a single NIC; the ASM role is skipped for storage option 4
            if(crsBean.getStorageOption() != 4){
              // Modify the interface
              if(netmasksPassed && netmask !=null){
                tmp = intrName + "/" + subnet + "/" + netmask + ":asm";// UnSuppress netmasks       
              }
              else{
                tmp = intrName + "/" + subnet + ":asm";
              }
              modifiedInterfaceList.add(tmp);
            }
            if(netmasksPassed && netmask !=null){
              tmp = intrName + "/" + subnet + "/" + netmask + ":cluster_interconnect";// UnSuppress netmasks
            }
            else{
              tmp = intrName + "/" + subnet + ":cluster_interconnect";
            }
            modifiedInterfaceList.add(tmp);
            if(netmasksPassed && netmask !=null){
              tmp = intrName + "/" + subnet + "/" + netmask + ":public";// UnSuppress netmasks
            }
            else{           
              tmp = intrName + "/" + subnet + ":public";
            }
            modifiedInterfaceList.add(tmp);

            isSingleNic = false;
            break;           
            
          default:
            break;
        }

        // For a type handled by default, tmp still holds the string from the previous interface,
        // so that is what gets logged.
        logger.log(Level.INFO,"Processing interface name: " + tmp);
      }
    }
    
    // Create interface-list for Application cluster and single NIC
    // Configure public interface also as private and ASM
    if (isAppCluster && isSingleNic)
    {
      logger.log(Level.INFO,"Configuring interfaces for app cluster and single nic.");
      
      if (publicIntr != null)
      {
        // Set public interface as asm
        tmp = publicIntr + "asm";
        modifiedInterfaceList.add(tmp);
        logger.log(Level.INFO,"Using public interface " + tmp + " as ASM interface.");

        // Set public interface as private
        tmp = publicIntr + "cluster_interconnect";
        modifiedInterfaceList.add(tmp);
        logger.log(Level.INFO,"Using public interface " + tmp + " as private interface.");
      }
      else
      {
        // Without a Public interface nothing extra is added, and the final list holds only what
        // the loop produced.
        logger.log(Level.WARNING,"No public interface detected.");
      }
    }

    // Finally update the bean with the modified interfaces
    crsBean.setFinalIntrList(modifiedInterfaceList.toArray(new String[modifiedInterfaceList.size()]));
  }
}
