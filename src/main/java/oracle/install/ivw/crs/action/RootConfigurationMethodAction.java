/*
 * Drives the root-script configuration step: initialize, execute and check are handed to one
 * RootConfigActionHelper, while transition picks the next route from the install option. A CRS
 * upgrade that runs root scripts either places every selected node in one batch and goes to
 * prereq, or goes to batch selection. A fresh patch run records the cluster-managed databases and
 * an optional drain timeout in the grid patch settings. A resumed patch goes to resumePatch and
 * everything else to success, and the executeConfigTools argument then overrides any route except
 * batch selection.
 */
package oracle.install.ivw.crs.action;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.flow.ConditionContext;
import oracle.install.commons.flow.ConditionResult;
import oracle.install.commons.flow.ConditionRoutine;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.commons.flow.annotation.UIRef;
import oracle.install.commons.flow.validation.annotation.ValidatorRef;
import oracle.install.ivw.common.action.RootConfigActionHelper;
import oracle.install.ivw.common.bean.DBSettings;
import oracle.install.ivw.common.bean.RootConfigurationSettings;
import oracle.install.ivw.common.util.PreferenceHelper;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.validator.RootConfigurationMethodValidator;
import oracle.install.library.db.DatabaseInfo;

@UIRef("RootConfigurationMethodUI")
@ValidatorRef(RootConfigurationMethodValidator.class)
public class RootConfigurationMethodAction extends DefaultAction implements
                                                                ConditionRoutine
{

  private static final Logger logger =
    Logger.getLogger(RootConfigurationMethodAction.class.getName());

  private static final Route batchSelection = new Route("batchSelection");
  private static final Route prereq = new Route("prereq");
  private static final Route configTools = new Route("configTools");
  private static final Route resumePatch = new Route("resumePatch");

  /**
   * The same helper instance serves initialize, execute and check for this action.
   */
  RootConfigActionHelper helper = new RootConfigActionHelper();

  @Override
  public void initialize(FlowContext flowContext)
  {
    helper.initialize(flowContext);
  }

  @Override
  public void execute(FlowContext flowContext)
  {
    helper.execute(flowContext);
  }

  @Override
  public Route transition(FlowContext flowContext)
  {
    Route route = null;
    CRSSetupBean crsSetupBean = flowContext.getBean(CRSSetupBean.class);
    RootConfigurationSettings configSettings =
      flowContext.getBean(RootConfigurationSettings.class);

    switch (crsSetupBean.getInstallOption()){
      case UPGRADE:
        if(crsSetupBean.getUpgradeOption() == CRSSetupBean.UpgradeOption.CRS_UPGRADE && 
            configSettings.isExecuteRootScript()){

          String value = 
            PreferenceHelper.getProperty("oracle.install.rootAutomation.CRSNodesBatching");
          
          // Only an explicit non-true preference skips batch selection: "false" or even "no"
          // parses as false and takes this branch, while "true" in any letter case or a missing
          // preference goes to batchSelection.
          if (value!=null && !Boolean.parseBoolean(value)) {

            // Insertion order follows the selected node list and every node gets batch 1, so all
            // nodes form one batch; a repeated node name keeps a single entry.
            Map<String,Integer> selectedNodeAndBatchMap =
                new LinkedHashMap<String,Integer>();

            List<String> selectedNodes = crsSetupBean.getCrsInstallSettings().getNodesSelected();
            for(String node : selectedNodes){
              selectedNodeAndBatchMap.put(node, 1);
            }
            crsSetupBean.getCrsInstallSettings().setSelectedNodeAndBatchMap(selectedNodeAndBatchMap);
            route = prereq;
          }
          else{
            route = batchSelection;
          }
        } else{
          // An upgrade that is not a CRS upgrade, or that does not run root scripts here, needs no
          // batching and ends the step.
          route = Route.SUCCESS;
          break;
        }
        break;

      case PATCH:
        CommandLineArgumentHandler cmdLineArgumentHandler =
          CommandLineArgumentHandler.getInstance();
        // A resumed patch skips database discovery entirely and goes to resumePatch.
        boolean isResume = (cmdLineArgumentHandler != null &&
                            cmdLineArgumentHandler.isArgumentPassed("resume"));
        if (!isResume)
        {
        if(configSettings.isExecuteRootScript() && 
            !crsSetupBean.isZeroDowntimeGIPatching()){
          DatabaseInfo dbInfo = DatabaseInfo.getInstance();
          Map<String, DBSettings> allDBs = null;
          try {
            // If fetching throws, the warning is logged and allDBs stays null, which is still
            // passed to setDbDetails below.
            allDBs = dbInfo.getAllClusterManagedDatabases(false);
          } catch (Exception e) {
            logger.log(Level.WARNING, "Exception occurred while fetching all DBs details", e);
          }
          logger.log(Level.INFO, "List of Cluster Managed Databases : ");
          if(allDBs!=null && !allDBs.isEmpty()){
            for (String dbname : allDBs.keySet()) {
              DBSettings db = allDBs.get(dbname);
              logger.log(Level.INFO, 
                         "DB Unique name : " + db.getDbUniqueName() + " ; Oracle Home: " +
                         db.getOracleHome() + " ; RAC Database : " + db.isRACDb() +
                         " ; DB type : " + db.getDbType().toString() + " ; DB version : " +
                         String.valueOf(db.getVersion()) + " ; is DB Enabled : " + db.isEnabled() +
                         " ; DB nodes : " + String.valueOf(db.getRacDBSettings().getNodes()));
            }
          }
          crsSetupBean.getGridPatchSettings().setDbDetails(allDBs);
            // Drain timeout passed on the command line
            if(cmdLineArgumentHandler != null && 
               cmdLineArgumentHandler.isArgumentPassed("drainTimeoutInSeconds"))
            {
                // A non-numeric value makes parseLong throw NumberFormatException out of
                // transition.
                String drainOutTime = cmdLineArgumentHandler.getArgumentValue(
                                "drainTimeoutInSeconds");
                crsSetupBean.getGridPatchSettings().setDrainTimeoutInSeconds(
                          Long.parseLong(drainOutTime));
            }
          }
          // Also reached when root scripts are not run or zero-downtime patching is on, in which
          // case no database details are stored.
          route = Route.SUCCESS;
          break;
        }
        else{
          route = resumePatch;
        break;
        }
      default: route = Route.SUCCESS;
        break;
    }

    CommandLineArgumentHandler cmdLineArgumentHandler =
      CommandLineArgumentHandler.getInstance();
    boolean executeConfigTools =
      cmdLineArgumentHandler != null &&
      cmdLineArgumentHandler.isArgumentPassed("executeConfigTools");
    // The reference comparison works because route can only hold the shared static batchSelection
    // instance; when batch selection is due, executeConfigTools does not bypass it.
    if(executeConfigTools && route != batchSelection){
      return configTools;
    }
    else{
      return route;
    }
  }

  @Override
  public ConditionResult check(ConditionContext context)
  {
    return helper.check(context);
  }
}
