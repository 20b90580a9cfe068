/*
 * Runs the root configuration method step for an upgrade, a grid patch and executeConfigTools, and
 * checks the route it reports, the node batches it records and the credentials its validator
 * demands. UPGRADE is a silent CRS upgrade over two selected nodes, run as ROOT with a password.
 * Tests vary it through with, where a later name=value overrides an earlier one.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.bean;
import static oracle.install.ivw.crs.WizardRun.run;
import static oracle.install.ivw.crs.WizardRun.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 6: the root configuration method step batches an upgrade, gathers the databases of a patch,
 * and gives way to executeConfigTools; its validator asks for the chosen method's credentials.
 */
public class RootConfigurationMethodTest
{
    private static final String[] UPGRADE = { "-silent", "-upgradeGridInfrastructure", "-responseFile", "/dev/null",
        "oracle_install_crs_UpgradeOption=CRS_UPGRADE", "oracle_install_config_executeRootScript=true",
        "oracle_install_config_configMethod=ROOT", "oracle_install_config_rootPassword=pw",
        "oracle_install_crs_NodesSelected=n1,n2" };

    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    @Test
    void upgradeBatching()
    {
        // With batching off, each selected node gets batch 1 and the flow goes straight to the
        // prerequisite route.
        WizardRun.host("oracle.install.rootAutomation.CRSNodesBatching", "false");
        assertTrue(run("", UPGRADE).output.contains("Route: prereq"));
        assertEquals(Map.of("n1", 1, "n2", 1), bean().getCrsInstallSettings().getSelectedNodeAndBatchMap());

        // TRUE enables batching and leads to batch selection; once the property is cleared, the
        // default also selects batches.
        WizardRun.host("oracle.install.rootAutomation.CRSNodesBatching", "TRUE");
        assertTrue(run("", UPGRADE).output.contains("Route: batchSelection"));
        System.clearProperty("oracle.install.rootAutomation.CRSNodesBatching");
        assertTrue(run("", UPGRADE).output.contains("Route: batchSelection"));
        // An HA upgrade skips batching and ends with success.
        assertTrue(run("", with(UPGRADE, "oracle_install_crs_UpgradeOption=HA_UPGRADE")).output.contains("Route: success"));
    }

    @Test
    void validatorAsksForTheMethodsCredentials()
    {
        // An empty root password later in the list replaces pw, so the validator names
        // rootPassword as missing.
        WizardRun root = run("", with(UPGRADE, "oracle_install_config_rootPassword="));
        assertTrue(root.output.contains("INSTALL_CRS_ROOTCONFIG_DETAIL_NOT_SPECIFIED [rootPassword]"), root.output);
        // SUDO asks for a sudo password instead and defaults the sudo program path to
        // /usr/bin/sudo.
        WizardRun sudo = run("", with(UPGRADE, "oracle_install_config_configMethod=SUDO"));
        assertTrue(sudo.output.contains("INSTALL_CRS_ROOTCONFIG_DETAIL_NOT_SPECIFIED [sudoPassword]"), sudo.output);
        assertEquals("/usr/bin/sudo", bean().getRootConfigurationSettings().getSudoProgramPath());
        assertEquals(0, run("", with(UPGRADE, "oracle_install_config_configMethod=SUDO",
            "oracle_install_config_sudoPassword=pw")).exitCode);
    }

    @Test
    void patchGathersDatabasesAndDrainTimeout(@TempDir Path dir) throws Exception
    {
        String[] patch = WizardRun.patchCluster(dir);
        // Two databases are listed but only orcl has details. Both end up in the details map, with
        // orcl's RAC nodes in the order given.
        WizardRun.host("host.databases", "orcl,sales", "host.db.orcl.type", "RAC", "host.db.orcl.nodes", "n1,n2");
        WizardRun result = run("", with(patch, "-drainTimeoutInSeconds", "45"));
        assertEquals(0, result.exitCode, result.output);
        assertEquals(2, bean().getGridPatchSettings().getDbDetails().size());
        assertEquals("[n1, n2]", String.valueOf(bean().getGridPatchSettings().getDbDetails().get("orcl")
            .getRacDBSettings().getNodes()));
        assertEquals(45, bean().getGridPatchSettings().getDrainTimeoutInSeconds());

        // A helper script that exits 0 lets the zero downtime precheck pass, and such a run leaves
        // the database details null.
        WizardRun.script(dir.resolve("new/srvm/admin/srvmhelper"), "exit 0");
        run("", with(patch, "-drainTimeoutInSeconds", "45", "-zeroDowntimeGIPatching"));
        assertEquals(null, bean().getGridPatchSettings().getDbDetails(), "zero downtime patching skips the databases");
    }

    @Test
    void executeConfigToolsAndResumeLeadIntoTheStep(@TempDir Path dir) throws Exception
    {
        String[] patch = WizardRun.patchCluster(dir);
        String[] configTools = with(UPGRADE, "-executeConfigTools");
        // executeConfigTools on an HA upgrade stops at this step with the configTools route, while
        // the CRS upgrade in UPGRADE still goes on to batch selection.
        WizardRun tools = run("", with(configTools, "oracle_install_crs_UpgradeOption=HA_UPGRADE"));
        assertTrue(tools.output.contains("Step RootConfigurationMethod: route configTools"), tools.output);
        assertTrue(run("", configTools).output.contains("Route: batchSelection"));
        // Resuming a patch enters this step by the resumePatch route.
        WizardRun resume = run("", with(patch, "-resume"));
        assertTrue(resume.output.contains("Step RootConfigurationMethod: route resumePatch"), resume.output);
    }
}
