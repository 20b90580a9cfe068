/*
 * Runs the storage option step silently for cluster configuration. It checks the final interface
 * list the step builds, the ASMCA launch and migrate flags, whether the ASM storage step is shown,
 * and the rules the validator applies to options 1 to 5. Entries are name/subnet/type, with type 1
 * Public, 3 DoNotUse, 5 ASMPrivate and 6 ALL, and final entries read "name"/subnet[/netmask]:role.
 * Host values set within a test carry over to its later runs until the AfterEach hook clears them.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.bean;
import static oracle.install.ivw.crs.WizardRun.with;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 5: the storage option step builds the final interface list, sets the ASMCA flags, shows or
 * skips the ASM step, and its validator keeps the rules of each option.
 */
public class StorageOptionTest
{
    /**
     * One public interface and one ASMPrivate interface, the network that most options here need.
     */
    private static final String ASM_NETWORK = "oracle_install_crs_InterfaceList=eth0/192.168.1.0/1,eth1/10.0.0.0/5";

    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    /**
     * Prefixes the silent cluster configuration arguments, with /dev/null as the response file.
     */
    private static WizardRun storage(String... settings)
    {
        return WizardRun.run("", with(new String[] { "-silent", "-configureCluster", "-responseFile", "/dev/null" },
            settings));
    }

    /**
     * Requires exit code 1 and the code after "Validation failed: " in the output.
     */
    private static void rejects(String code, String... settings)
    {
        WizardRun result = storage(settings);
        assertEquals(1, result.exitCode, result.output);
        assertTrue(result.output.contains("Validation failed: " + code), result.output);
    }

    @Test
    void finalInterfaceListFlagsAndTheASMStep()
    {
        // The netmask list matches ETH1 to eth1 regardless of case, the DoNotUse eth2 is dropped,
        // and the ASMPrivate eth1 yields both an asm and a cluster_interconnect entry. Under
        // option 2, ASMCA is launched and MigrateASM ends false although set true.
        WizardRun asm = storage("oracle_install_crs_StorageOption=2", "oracle_install_asm_MigrateASM=true",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/1,eth1/10.0.0.0/5,eth2/10.2.0.0/3",
            "oracle_install_crs_NetmaskList=eth0:255.255.255.0,ETH1:255.255.0.0");
        assertEquals(0, asm.exitCode, asm.output);
        assertArrayEquals(new String[] { "\"eth0\"/192.168.1.0/255.255.255.0:public",
            "\"eth1\"/10.0.0.0/255.255.0.0:asm", "\"eth1\"/10.0.0.0/255.255.0.0:cluster_interconnect" },
            bean().getCrsInstallSettings().getFinalIntrList());
        assertTrue(bean().getAsmSettings().isLaunchASMCA());
        assertFalse(bean().getAsmSettings().isMigrateASM());
        // eth1 has no netmask entry here, so its final entries carry only the subnet.
        storage("oracle_install_crs_StorageOption=2", ASM_NETWORK, "oracle_install_crs_NetmaskList=eth0:255.255.255.0");
        assertArrayEquals(new String[] { "\"eth0\"/192.168.1.0/255.255.255.0:public", "\"eth1\"/10.0.0.0:asm",
            "\"eth1\"/10.0.0.0:cluster_interconnect" }, bean().getCrsInstallSettings().getFinalIntrList(),
            "an interface with no netmask entry gets none");
        // The option 2 run reaches the ASM storage step and then goes on to root configuration.
        assertTrue(asm.output.contains("Step ASMStorage: outside this program"), asm.output);
        assertTrue(asm.output.contains("Step RootConfigurationMethod: route success"), asm.output);

        // Option 4 on a standalone class with one ALL interface: ASMCA is not launched, MigrateASM
        // keeps its value and the ASM step is skipped.
        WizardRun shared = storage("oracle_install_crs_StorageOption=4", "oracle_install_crs_ClusterClass=STANDALONE",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/6", "oracle_install_asm_MigrateASM=true");
        assertEquals(0, shared.exitCode, shared.output);
        assertArrayEquals(new String[] { "\"eth0\"/192.168.1.0:cluster_interconnect", "\"eth0\"/192.168.1.0:public" },
            bean().getCrsInstallSettings().getFinalIntrList(), "an ALL interface has no ASM role on option 4");
        assertFalse(bean().getAsmSettings().isLaunchASMCA());
        assertTrue(bean().getAsmSettings().isMigrateASM());
        assertTrue(shared.output.contains("Step ASMStorage: skipped"), shared.output);

        // The same ALL interface under option 2 also takes the asm role.
        storage("oracle_install_crs_StorageOption=2", "oracle_install_crs_InterfaceList=eth0/192.168.1.0/6");
        assertArrayEquals(new String[] { "\"eth0\"/192.168.1.0:asm", "\"eth0\"/192.168.1.0:cluster_interconnect",
            "\"eth0\"/192.168.1.0:public" }, bean().getCrsInstallSettings().getFinalIntrList());

        // Option 1 with only a public and a DoNotUse interface is accepted for an application
        // cluster but rejected for lack of a private network without that type.
        String[] singleNIC = { "oracle_install_crs_StorageOption=1",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/1,eth9/10.9.0.0/3" };
        assertEquals(0, storage(with(singleNIC, "oracle_install_crs_ClusterType=APPLICATION")).exitCode);
        assertArrayEquals(new String[] { "\"eth0\"/192.168.1.0:public", "\"eth0\"/192.168.1.0:asm",
            "\"eth0\"/192.168.1.0:cluster_interconnect" }, bean().getCrsInstallSettings().getFinalIntrList(),
            "an application cluster's public interface serves ASM and the interconnect too");
        rejects("INSTALL_CRS_NO_PRIVATE_NETWORK", singleNIC);
    }

    @Test
    void asmAndClientASMRules(@TempDir Path dir) throws Exception
    {
        // Option 2 is refused on an application cluster.
        rejects("INSTALL_CRS_APP_CLUSTER_STORAGE_LOCAL_OR_NEAR_ASM", ASM_NETWORK, "oracle_install_crs_StorageOption=2",
            "oracle_install_crs_ClusterType=APPLICATION");
        // Option 3 needs an ASM network, so Public plus Private alone fails.
        rejects("INSTALL_CRS_NO_ASM_NETWORK", "oracle_install_crs_StorageOption=3",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/1,eth1/10.0.0.0/2");
        rejects("INSTALL_CRS_CLIENT_ASM_NOT_ALLOWED_FOR_EXTENDED_CLUSTER", ASM_NETWORK,
            "oracle_install_crs_StorageOption=3", "oracle_install_crs_ClusterType=EXTENDED");
        // A RIM node counts as a leaf node, which option 3 refuses outside an application cluster.
        rejects("INSTALL_CRS_STORAGE_OPTION_NOT_SUPPORTED_FOR_LEAF_NODES", ASM_NETWORK,
            "oracle_install_crs_StorageOption=3", "oracle_install_crs_config_clusterNodes=n1,n2:RIM");
        // Creating a new GNS rules out option 3.
        rejects("INSTALL_CRS_CLIENT_ASM_NOT_ALLOWED_IN_GNS_SERVER", ASM_NETWORK, "oracle_install_crs_StorageOption=3",
            "oracle_install_crs_ConfigureGNS=true", "oracle_install_crs_GNSOption=CREATE_NEW_GNS");
        // Option 3 then needs a client data file that is given, exists and is readable.
        rejects("INSTALL_CRS_CLIENT_ASM_DATA_FILE_NOT_SPECIFIED", ASM_NETWORK, "oracle_install_crs_StorageOption=3");
        rejects("INSTALL_CRS_CLIENT_ASM_DATA_FILE_NOT_READABLE", ASM_NETWORK, "oracle_install_crs_StorageOption=3",
            "oracle_install_asm_ClientDataFile=" + dir.resolve("missing.xml"));

        Path dataFile = Files.writeString(dir.resolve("client.xml"), "data");
        // An application cluster with a RIM leaf and a readable data file passes.
        WizardRun client = storage(ASM_NETWORK, "oracle_install_crs_StorageOption=3",
            "oracle_install_crs_ClusterType=APPLICATION", "oracle_install_crs_config_clusterNodes=n1,n2:RIM",
            "oracle_install_asm_ClientDataFile=" + dataFile);
        assertEquals(0, client.exitCode, "leaf nodes are allowed in an application cluster: " + client.output);
    }

    @Test
    void sharedAndExascaleRules()
    {
        // Option 4 refuses an ASM network.
        rejects("INSTALL_CRS_ASM_NETWORK_SELECTED", ASM_NETWORK, "oracle_install_crs_StorageOption=4");
        // A RIM leaf is refused under option 4 even without an ASM network.
        rejects("INSTALL_CRS_STORAGE_OPTION_NOT_SUPPORTED_FOR_LEAF_NODES", "oracle_install_crs_StorageOption=4",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/1,eth1/10.0.0.0/2",
            "oracle_install_crs_config_clusterNodes=n1:HUB,n2:RIM");

        String exascale = "oracle_install_crs_StorageOption=5";
        // Exascale needs both host.exascale and the supportedExascale property, and either one
        // alone leaves it disabled; since host values persist, the later runs have both.
        rejects("INSTALL_CRS_STORAGE_OPTION_EXASCALE_NOT_ENABLED", ASM_NETWORK, exascale,
            "oracle_install_crs_ExascaleVaultName=vault");
        WizardRun.host("host.exascale", "true");
        rejects("INSTALL_CRS_STORAGE_OPTION_EXASCALE_NOT_ENABLED", ASM_NETWORK, exascale,
            "oracle_install_crs_ExascaleVaultName=vault");
        WizardRun.host("oracle.install.crs.supportedExascale", "true");
        // With support on, an empty vault name is refused, as is one containing @.
        rejects("INSTALL_CRS_STORAGE_OPTION_EXASCALE_VAULT_EMPTY", ASM_NETWORK, exascale);
        rejects("EXA_VAULT_NAME_CONTAIN_AT_CHAR [@vault]", ASM_NETWORK, exascale,
            "oracle_install_crs_ExascaleVaultName=@vault");
        assertEquals(0, storage(ASM_NETWORK, exascale, "oracle_install_crs_ExascaleVaultName=vault").exitCode);
    }
}
