/*
 * Decides whether the root script and database follow-on jobs of a grid home switch should run.
 * canRunRootScriptJob refuses when the -suppressRootMessage switch is on, or on non-Windows
 * platforms when the root settings say not to execute the root script. canRunDatabaseJob first
 * requires canRunRootScriptJob to pass, then no skipDatabaseStartUp argument, then a non-empty
 * database map without zero-downtime patching whenever grid patch settings are present.
 */
package oracle.install.ivw.crs.driver.job.plugin.switchgridhome;

import java.util.Map;
import java.util.logging.Logger;

import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.util.Application;
import oracle.install.ivw.common.bean.DBSettings;
import oracle.install.ivw.common.bean.RootConfigurationSettings;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.bean.GridPatchSettings;
import oracle.install.library.util.PlatformInfo;

public class SwitchGridHomeHelper {

    public static final Logger logger = Logger.getLogger(SwitchGridHomeHelper.class.getName());

    /**
     * A null setupBean or null root settings yield true. On Windows, isExecuteRootScript is
     * ignored, so only the suppress switch can block the job there.
     */
    public static boolean canRunRootScriptJob(CRSSetupBean setupBean) {

        if (setupBean != null) {

            if (Application.isCommandLineSwitchEnabled("-suppressRootMessage")) {
                return false;
            }
            
            RootConfigurationSettings rootConfigSettings = setupBean.getRootConfigurationSettings();
            if (rootConfigSettings != null) { 
                 boolean isWinPlatform = PlatformInfo.getInstance().isWindows();
                 boolean executeRootScript = rootConfigSettings.isExecuteRootScript();
                 if (!isWinPlatform && !executeRootScript) {
                      return false;
                 }
            }
        }
        return true;
    }

    /**
     * The root check comes first, so suppressing the root script also suppresses the database job.
     * A null setupBean or null grid patch settings skip the database-map check and yield true once
     * the earlier checks pass.
     */
    public static boolean canRunDatabaseJob(CRSSetupBean setupBean) {
        CommandLineArgumentHandler cmdLineArgumentHandler = CommandLineArgumentHandler.getInstance();

        if(!canRunRootScriptJob(setupBean)) {
            return false;
        }

        if (cmdLineArgumentHandler.isArgumentPassed("skipDatabaseStartUp")) {
            return false;
        }

        if (setupBean != null) {
            GridPatchSettings gridPatchSettings = setupBean.getGridPatchSettings();
            if (gridPatchSettings != null) {
                Map<String, DBSettings> databasesMap = gridPatchSettings.getDbDetails();
                if (databasesMap == null || databasesMap.isEmpty() || setupBean.isZeroDowntimeGIPatching()) {
                    return false;
                }
            }
        }

        return true;
    }

}
