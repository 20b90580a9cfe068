/*
 * Writes a response file into a temporary directory, runs the wizard silently with it plus two
 * name=value arguments, and reads the setup bean back to see each name land in its nested
 * settings. Host values supply the Oracle home and the active CRS location, which the file does
 * not set.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.bean;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.install.ivw.common.bean.RootConfigurationSettings;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.library.util.cluster.ClusterConfig;

/**
 * Job 10: a response file and name=value arguments set the setup bean and its nested settings by
 * name, and what comes from the host fills the rest.
 */
public class ResponseFileTest
{
    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    @Test
    void nestedSettingsByNameAndUnknownNamesReported(@TempDir Path dir) throws Exception
    {
        // Lines starting with # are skipped and an unknown name is reported without failing the
        // run. The space after the comma in the interface list is trimmed away, and the :RIM role
        // suffix is stripped from n2 in the public node names.
        Path file = Files.writeString(dir.resolve("grid.rsp"), String.join("\n",
            "# settings", "oracle_install_crs_ClusterName=prod", "ORACLE_BASE=/u01/base",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/1, eth1/10.0.0.0/2",
            "oracle_install_crs_ClusterType=APPLICATION", "oracle_install_crs_config_clusterNodes=n1,n2:RIM",
            "oracle_install_config_configMethod=SUDO", "oracle_install_crs_patch_drainTimeoutInSeconds=60",
            "oracle_install_crs_StorageOption=3", "no_such_setting=1"));
        // ORACLE_HOME fills the CRS home, and host.crs.home fills the active CRS location.
        WizardRun.host("ORACLE_HOME", "/u01/grid", "host.crs.home", "/u01/old");
        WizardRun result = WizardRun.run("", "-silent", "-responseFile", file.toString(),
            "oracle_install_crs_StorageOption=4", "oracle_install_asm_OSDBA=dba");

        assertEquals(0, result.exitCode, result.output);
        assertTrue(result.output.contains("Unknown setting skipped: no_such_setting"), result.output);
        CRSInstallSettings crs = bean().getCrsInstallSettings();
        assertEquals("prod", bean().getClusterName());
        assertEquals("/u01/base", crs.getOracleBase());
        // The single ORACLE_BASE line sets the base in both the CRS and the HA settings.
        assertEquals("/u01/base", bean().getHaInstallSettings().getOracleBase());
        assertArrayEquals(new String[] { "eth0/192.168.1.0/1", "eth1/10.0.0.0/2" }, crs.getIntrList());
        assertEquals(ClusterConfig.ClusterType.APPLICATION, crs.getClusterConfig().getClusterType());
        assertEquals(List.of("n1", "n2"), crs.getClusterConfig().getPublicNodeNames(false));
        assertEquals(RootConfigurationSettings.ConfigMethod.SUDO, bean().getRootConfigurationSettings().getConfigMethod());
        // The drain timeout text becomes a number in the grid patch settings.
        assertEquals(60, bean().getGridPatchSettings().getDrainTimeoutInSeconds());
        assertEquals(4, crs.getStorageOption(), "the command line wins over the file");
        assertEquals("dba", bean().getAsmSettings().getDbaGroupNameUsed());
        assertEquals("/u01/grid", crs.getOracleHome());
        assertEquals("/u01/old", bean().getActiveCRSLocation());
    }
}
