/*
 * Checks how the start action turns command line switches into the setup bean's install option and
 * flags, and which route it reports when several switches compete. Each run goes through
 * WizardRun, and the bean is read back afterwards.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.bean;
import static oracle.install.ivw.crs.WizardRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import oracle.install.ivw.crs.bean.CRSSetupBean.InstallOption;

/**
 * Job 1: CRSStartAction takes the install option from the command line and picks the route.
 */
public class StartRunTest
{
    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    @Test
    void installOptionFromTheCommandLine()
    {
        // -configureCluster gives CRS_CONFIG, and a silent run sets advanced install.
        run("", "-silent", "-configureCluster", "-responseFile", "/dev/null", "oracle_install_crs_InterfaceList=x");
        assertEquals(InstallOption.CRS_CONFIG, bean().getInstallOption());
        assertTrue(bean().getCrsInstallSettings().isAdvancedInstall(), "silent runs are advanced");

        // When both -addNode and -upgradeGridInfrastructure appear, add node is chosen.
        run("", "-silent", "-upgradeGridInfrastructure", "-addNode");
        assertEquals(InstallOption.CRS_ADDNODE, bean().getInstallOption(), "addNode comes before upgrade");

        // -zeroDowntimeGIPatching sets its own flag, while skipDriverUpdate stays false without
        // its switch.
        run("", "-silent", "-switchGridHome", "-zeroDowntimeGIPatching", "-resume");
        assertEquals(InstallOption.PATCH, bean().getInstallOption());
        assertTrue(bean().isZeroDowntimeGIPatching());
        assertTrue(!bean().isSkipDriverUpdate());

        // The -downgrade switch overrides an InstallOption given as a setting.
        run("", "-silent", "oracle_install_crs_InstallOption=UPGRADE", "-downgrade");
        assertEquals(InstallOption.DOWNGRADE, bean().getInstallOption(), "the switch wins over the setting");
    }

    @Test
    void routes()
    {
        String home = "/opt/grid";
        // Registers the Oracle home on this node for the runs below.
        WizardRun.host("ORACLE_HOME", home, "host.home." + home + ".nodes", WizardRun.localNode());
        // executeConfigTools takes precedence over createGoldImage, changes the finish button
        // label and exits 0.
        WizardRun configTools = run("", "-executeConfigTools", "-createGoldImage", "-responseFile", "/dev/null");
        assertTrue(configTools.output.contains("Finish button: Subm&it"), configTools.output);
        assertTrue(configTools.output.contains("Route: configTools"), configTools.output);
        assertEquals(0, configTools.exitCode);

        assertTrue(run("", "-silent", "-switchGridHome", "-resume").output.contains("Route: resumePatch"));
        assertTrue(run("", "-silent", "-rollback").output.contains("Route: patchRollback"));
        assertTrue(run("", "-silent", "-downgrade").output.contains("Route: downgrade"));
        // switchGridHome leads to resumePatch only together with -resume; otherwise -rollback
        // decides the route.
        assertTrue(run("", "-silent", "-switchGridHome", "-rollback").output.contains("Route: patchRollback"),
            "switchGridHome without resume falls through");
        WizardRun plain = run("", "-silent");
        assertTrue(plain.output.contains("Step CRSStart: route success"), plain.output);
        assertEquals(0, plain.exitCode);
        // createGoldImage takes precedence over rollback.
        assertTrue(run("", "-silent", "-createGoldImage", "-rollback").output.contains("Route: createGoldImage"));
    }
}
