/*
 * Starting action for the grid setup flow. execute takes the shared setup bean from the CRS setup
 * driver and registers it, with its settings beans, in the flow context. It then logs a flow mode
 * and a flow command worked out from system properties and command-line arguments, resets the
 * Oracle base for config-wizard runs, and maps command-line switches onto the install option.
 * Without a response file, silent and config-tools runs prompt for any empty passwords. transition
 * picks the next route from the same arguments. The static gold-image flag set in execute makes
 * execute stop before any password prompt.
 */
package oracle.install.ivw.crs.action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.base.driver.common.SetupDriver;
import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.flow.DefaultAction;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.FlowControl;
import oracle.install.commons.flow.FlowHelper;
import oracle.install.commons.flow.Route;
import oracle.install.commons.flow.jewt.JewtFlowControl;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.config.common.ConfigToolsHelper;
import oracle.install.ivw.common.util.PasswordVariable;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.driver.CRSSetupDriver;
import oracle.install.ivw.ha.bean.HAInstallSettings;
import oracle.install.library.util.OFAWrapper;

/**
 * @see DefaultAction
 */
public class CRSStartAction extends DefaultAction {
  private static final Logger logger = Logger.getLogger(CRSStartAction.class.getName());
  /**
   * Read once when the class loads; Boolean.getBoolean is true only when the system property's
   * text equals "true", ignoring case.
   */
  private static final boolean isGridConfig = Boolean.getBoolean("oracle.installer.gridConfig");
  private static final boolean isSetupWizard = Boolean.getBoolean("oracle.installer.setupWizard");
  private static final boolean isConfigWizard = Boolean.getBoolean("oracle.installer.configWizard");
  /**
   * Static and mutable: execute sets it once createGoldImage is seen, and nothing here resets it,
   * so it stays true for later calls in the same JVM.
   */
  private static boolean isCreateGoldImage = false;

  /**
   * @see DefaultAction#execute(FlowContext)
   */
  @Override
  public void execute(FlowContext flowContext) {
    // The driver owns the setup bean; every settings object registered below is taken from it, so
    // actions sharing the flow context work on the same state.
    CRSSetupDriver setupDriver = (CRSSetupDriver) SetupDriver.getInstance(CRSSetupDriver.class);
    CRSSetupBean setupBean = setupDriver.getSetupBean();
    // Registering the beans lets later actions look them up by class, as GridPatchStartAction does
    // with getBean(CRSSetupBean.class).
    flowContext.addBean(setupBean);
    CRSInstallSettings crsBean = setupBean.getCrsInstallSettings();
    flowContext.addBean(crsBean);
    flowContext.addBean(setupBean.getHaInstallSettings());
    flowContext.addBean(setupBean.getCentralInventory());
    flowContext.addBean(setupBean.getAsmSettings());

    flowContext.addBean(setupBean.getWindowsSecureOptionSettings());
    flowContext.addBean(setupBean.getCrsInstallSettings().getClusterConfig());
    flowContext.addBean(setupBean.getRootConfigurationSettings());
    flowContext.addBean(setupBean.getCloudControlSettings());
    flowContext.addBean(setupBean.getPatchInstallSettings());

    // Silent runs have no interview screens, so advanced install is switched on for them.
    if (FlowHelper.isSilentMode(flowContext)) {
      crsBean.setAdvancedInstall(true);
    }

    // Reads the property again instead of using the cached isConfigWizard, so a value changed
    // after class load is seen here but not in the mode checks below.
    crsBean.setConfigWizard(Boolean.getBoolean("oracle.installer.configWizard"));

    // Mode choice: configWizard false gives "Installer" whatever the others are. With configWizard
    // true, setupWizard true gives "Fresh GridSetup", otherwise gridConfig true gives "GridSetup
    // Config Wizard", else "Config Wizard".
    String flowMode = null;
    if (!isConfigWizard) {
      flowMode = "Installer";
    } else {
      if (isSetupWizard) {
        flowMode = "Fresh GridSetup";
      } else if (isGridConfig) {
        flowMode = "GridSetup Config Wizard";
      } else if (isConfigWizard) {
        flowMode = "Config Wizard";
      }
    }


    if (flowMode != null) {
      logger.log(Level.INFO, "Flow Mode: " + flowMode);
    }

    String flowCommand = null;
    CommandLineArgumentHandler cmdLineArgumentHandler = CommandLineArgumentHandler.getInstance();
    // executeConfigTools outranks createGoldImage; only the gold-image branch sets the static flag
    // that makes execute return early.
    if (cmdLineArgumentHandler != null) {
      if (cmdLineArgumentHandler.isArgumentPassed("executeConfigTools")) {
        flowCommand = "Execute Config Tools";
      } else {
        if (cmdLineArgumentHandler.isArgumentPassed("createGoldImage")) {
          flowCommand = "Create Goldimage";
          isCreateGoldImage = true;
        }
      }
    }

    if (flowCommand != null) {
      logger.log(Level.INFO, "Flow Command: " + flowCommand);
    }

    // For a config wizard that is not a fresh setup, or a grid config run, the Oracle base derived
    // from the Oracle home replaces the value in the bean. They must differ ignoring case. For
    // example, a bean base of "" against a computed "/u01/app/grid" logs no "Ignoring" line but
    // still updates both settings beans.
    if ((!isSetupWizard && isConfigWizard) || isGridConfig) {
      String oracleHome = this.getOracleHome(setupBean);
      String oracleBase = OFAWrapper.getInstance().getBaseForLocation(oracleHome);
      // Takes the HA settings' base only when the CRS settings object is null.
      String oracleBaseFromBean = (setupBean.getCrsInstallSettings() != null ? setupBean.getCrsInstallSettings().getOracleBase() : setupBean.getHaInstallSettings().getOracleBase());
      if (oracleBase != null && oracleBaseFromBean != null && !oracleBaseFromBean.equalsIgnoreCase(oracleBase)) {
        if(oracleBaseFromBean.length() > 0){
            logger.log(Level.INFO, "Ignoring the Oracle Base (" + oracleBaseFromBean + ") from response file or command line");
        }
        logger.log(Level.INFO, "Updating the bean with the computed Oracle Base value (" + oracleBase + ")");
        setupBean.getCrsInstallSettings().setOracleBase(oracleBase);
        setupBean.getHaInstallSettings().setOracleBase(oracleBase);
      }
    }
    // Runs before the gold-image return, so the install option is set on both paths.
    setInstallOptionFromCommandLine(setupBean);
    if (isCreateGoldImage) {
      return;
    }
    // Prompting happens only without a response file, and then only when -silent is enabled or
    // executeConfigTools was passed.
    boolean isSilent = Application.isCommandLineSwitchEnabled("-silent");
    boolean isResponseFilePassed = cmdLineArgumentHandler.isArgumentPassed("responseFile");
    boolean isConfigToolsPassed = cmdLineArgumentHandler.isArgumentPassed("executeConfigTools");
    if (isSilent && !isResponseFilePassed) {
      promptForGridPasswords(flowContext);
    } else if ((isConfigToolsPassed) && !isResponseFilePassed) {
      promptForGridPasswords(flowContext);
    }
  }

  /**
   * @see DefaultAction#transition(FlowContext)
   */
  @Override
  public final Route transition(FlowContext flowContext) {
    // Takes the driver through the no-argument getInstance, unlike execute, which names
    // CRSSetupDriver.
    CRSSetupDriver setupDriver = (CRSSetupDriver) SetupDriver.getInstance();
    CRSSetupBean setupBean = setupDriver.getSetupBean();
    CommandLineArgumentHandler cmdLineArgumentHandler = CommandLineArgumentHandler.getInstance();
    // The order of these checks sets precedence. executeConfigTools wins first, then
    // switchGridHome with resume, then createGoldImage, rollback and downgrade. For example,
    // passing both rollback and downgrade routes to "patchRollback"; passing none gives
    // Route.SUCCESS.
    if (cmdLineArgumentHandler != null && cmdLineArgumentHandler.isArgumentPassed("executeConfigTools")) {
      changeFinishButtonText(flowContext.getFlowControl());
      // Before the config-tools route, the finish button is relabelled and the home's inventory
      // registration is checked.
      ConfigToolsHelper.checkHomeIsRegistered(getOracleHome(setupBean));
      return new Route("configTools");
    } else if (cmdLineArgumentHandler != null && cmdLineArgumentHandler.isArgumentPassed("switchGridHome")
        && cmdLineArgumentHandler.isArgumentPassed("resume")) {
      return new Route("resumePatch");
    } else if (cmdLineArgumentHandler != null && cmdLineArgumentHandler.isArgumentPassed("createGoldImage")) {
      return new Route("createGoldImage");
    } else if (cmdLineArgumentHandler != null && cmdLineArgumentHandler.isArgumentPassed("rollback")) {
      return new Route("patchRollback");
    } else if (cmdLineArgumentHandler != null && cmdLineArgumentHandler.isArgumentPassed("downgrade")) {
      return new Route("downgrade");
    } else {
      return Route.SUCCESS;
    }
  }

  /**
   * Only a JewtFlowControl has a settable finish button; for any other control, or null, nothing
   * changes. The literal is the fallback when the bundle lacks the key.
   */
  private void changeFinishButtonText(FlowControl flowControl) {
    if (flowControl != null && flowControl instanceof JewtFlowControl) {
      JewtFlowControl jewtFlowControl = (JewtFlowControl) flowControl;
      Resource resource = Application.getInstance().getResource("oracle.install.commons.base.resource.StringResourceBundle");
      String finishText = resource.getString("wizard.btnFinish.submit.text", "Subm&it", new Object[] {});
      jewtFlowControl.setFinishButtonText(finishText);
    }
  }

  /**
   * Prefers the CRS settings' home and falls back to the HA settings' home when the CRS settings
   * or their home are null; it can still return null.
   */
  private String getOracleHome(CRSSetupBean setupBean) {
    String oracleHome = null;
    CRSInstallSettings crsInstallSettings = setupBean.getCrsInstallSettings();
    if (crsInstallSettings != null) {
      oracleHome = crsInstallSettings.getOracleHome();
    }
    if (oracleHome == null) {
      HAInstallSettings haInstallSettings = setupBean.getHaInstallSettings();
      if (haInstallSettings != null) {
        oracleHome = haInstallSettings.getOracleHome();
      }
    }
    return oracleHome;
  }

  /**
   * Prompt for Grid Password, and verify for any blank passwords
   * 
   * @param flowContext
   */
  private void promptForGridPasswords(FlowContext flowContext) {
    CommandLineArgumentHandler cmdLineArgumentHandler = CommandLineArgumentHandler.getInstance();
    // The same static-prompt choice is passed to every password prompt below.
    boolean isStaticMode = cmdLineArgumentHandler.isArgumentPassed("staticPasswordPrompt");

    // Passwords are gathered from four actions in a fixed order, and prompts follow that order.
    List<PasswordVariable> applicablePasswords = new ArrayList<PasswordVariable>();
    applicablePasswords.addAll(ASMInstanceCredentialsAction.getApplicablePasswords(flowContext));
    applicablePasswords.addAll(FailureIsolationAction.getApplicablePasswords(flowContext));
    applicablePasswords.addAll(ManagementOptionsAction.getApplicablePasswords(flowContext));
    applicablePasswords.addAll(WindowsSecureOptionAction.getApplicablePasswords(flowContext));
    if (applicablePasswords != null) {
      for (PasswordVariable passwordVariable : applicablePasswords) {
        String value = passwordVariable.getValue();
        // Only null or empty values are prompted for, so passwords already supplied keep their
        // values.
        if (value == null || value.isEmpty()) {
          try {
            value = passwordVariable.promptForPassword(isStaticMode);
          } catch (IOException | ValidationException e) {
            if (e instanceof IOException) {
              logger.log(Level.SEVERE, String.format("Failed to prompt for %s variable", passwordVariable.getTagID()), e);
            }
            else if (e instanceof ValidationException) {
              logger.log(Level.SEVERE, String.format("Password confirmation was not successful for %s variable", passwordVariable.getTagID()));
            }
            ExceptionManager.advise(new DefaultErrorMessage(e));
            Application.getInstance().shutdown(Application.CommonExitStatus.FAILURE);
          }
          // An empty answer leaves the variable's stored value untouched.
          if (value != null && !value.isEmpty()) {
            passwordVariable.setValue(value);
          }
        }
      }
    }
  }

  /**
   * This method takes the value of the install option set from the command line and sets the same in setupBean
   * 
   * @param setupBean
   */
  public static void setInstallOptionFromCommandLine(CRSSetupBean setupBean) {
    CommandLineArgumentHandler cmdLineArgumentHandler = CommandLineArgumentHandler.getInstance();
    if (cmdLineArgumentHandler != null) {
      boolean isConfigureCluster = cmdLineArgumentHandler.isArgumentPassed("configureCluster");
      boolean isAddNode = cmdLineArgumentHandler.isArgumentPassed("addNode");
      boolean isDeleteNode = cmdLineArgumentHandler.isArgumentPassed("deleteNode");
      boolean isSihaConfig = cmdLineArgumentHandler.isArgumentPassed("configureStandaloneServer");
      boolean isSetupHome = cmdLineArgumentHandler.isArgumentPassed("setupHome");
      boolean isSetupHomeAs = cmdLineArgumentHandler.isArgumentPassed("setupHomeAs");
      boolean isUpgrade = cmdLineArgumentHandler.isArgumentPassed("upgradeGridInfrastructure");
      boolean isDowngrade = cmdLineArgumentHandler.isArgumentPassed("downgrade");
      boolean isSwitchGridHome = cmdLineArgumentHandler.isArgumentPassed("switchGridHome");
      if (isConfigureCluster) {
        logger.log(Level.INFO, "ConfigureCluster passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.CRS_CONFIG);
      } else if (isAddNode) {
        logger.log(Level.INFO, "AddNode passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.CRS_ADDNODE);
      } else if (isDeleteNode) {
        logger.log(Level.INFO, "DeleteNode passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.CRS_DELETE_NODE);
      } else if (isSihaConfig) {
        logger.log(Level.INFO, "ConfigureStandalone passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.HA_CONFIG);
      } else if (isSetupHome) {
        logger.log(Level.INFO, "SetupHome passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.CRS_SWONLY);
      } else if (isSetupHomeAs) {
        logger.log(Level.INFO, "SetupHomeAs passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.CRS_SWONLY);
      } else if (isUpgrade) {
        logger.log(Level.INFO, "UpgradeGridInfrastructure passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.UPGRADE);
      } else if (isDowngrade) {
        logger.log(Level.INFO, "Downgrade passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.DOWNGRADE);
      } else if (isSwitchGridHome) {
        // switchGridHome means patching. The zero-downtime and skip-driver-update flags are set
        // only when passed and are never cleared here.
        logger.log(Level.INFO, "SwitchGridHome passed from command line");
        setupBean.setInstallOption(CRSSetupBean.InstallOption.PATCH);
        boolean zdogipPassed = cmdLineArgumentHandler.isArgumentPassed("zeroDowntimeGIPatching");
        if(zdogipPassed) {
          setupBean.setZeroDowntimeGIPatching(zdogipPassed);
        }
        boolean skipDriverUpdatePassed = cmdLineArgumentHandler.isArgumentPassed("skipDriverUpdate");
        if(skipDriverUpdatePassed) {
          setupBean.setSkipDriverUpdate(skipDriverUpdatePassed);
        }
      }
    }
  }
}
