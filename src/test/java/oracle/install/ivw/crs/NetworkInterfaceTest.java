/*
 * Checks the network interface step through WizardRun runs, with entries read as name/subnet/type,
 * where type 1 is Public, 2 Private, 3 DoNotUse, 5 ASMPrivate and 6 ALL. Results are read back
 * from the setup bean and from the INTERCONNECT_LIST system property, which outlives a run.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.bean;
import static oracle.install.ivw.crs.WizardRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 3: the network interface step sets the single-network flag and INTERCONNECT_LIST and takes
 * the typical or the advanced route.
 */
public class NetworkInterfaceTest
{
    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    @Test
    void singleNetworkInterconnectListAndRoutes()
    {
        // The ALL entry marks the cluster single-network and becomes the only interconnect, while
        // eth1 of type 3 is left out; a silent run takes the advanced route.
        WizardRun single = run("", "-silent", "-configureCluster", "-responseFile", "/dev/null",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/6,eth1/10.0.0.0/3");
        assertTrue(bean().getCrsInstallSettings().isSingleNetwork());
        assertEquals("eth0:192.168.1.0", System.getProperty("INTERCONNECT_LIST"));
        assertTrue(single.output.contains("Step NetworkInterface: route advanced"), single.output);

        // No interconnect leaves the property as an earlier pass set it; no ALL entry clears the flag.
        run("", "-silent", "-configureCluster", "-responseFile", "/dev/null",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/1,bad-entry");
        assertFalse(bean().getCrsInstallSettings().isSingleNetwork());
        assertEquals("eth0:192.168.1.0", System.getProperty("INTERCONNECT_LIST"));

        // Cleared so the next value cannot be mistaken for the one left by the runs above.
        System.clearProperty("INTERCONNECT_LIST");
        // Without -silent or AdvancedInstall the typical route is taken, and both the Private and
        // the ASMPrivate entries join the interconnect list in entry order.
        WizardRun typical = run("", "-configureCluster", "-responseFile", "/dev/null",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/1,eth1/10.0.0.0/2,eth2/10.1.0.0/5");
        assertTrue(typical.output.contains("Step NetworkInterface: route typicalLinux"), typical.output);
        assertTrue(typical.output.contains("Step Subnets: route success"), typical.output);
        assertEquals("eth1:10.0.0.0,eth2:10.1.0.0", System.getProperty("INTERCONNECT_LIST"));

        // AdvancedInstall=true sends even a non-silent run down the advanced route.
        WizardRun advanced = run("", "-configureCluster", "-responseFile", "/dev/null",
            "oracle_install_crs_AdvancedInstall=true", "oracle_install_crs_InterfaceList=eth0/192.168.1.0/3");
        assertTrue(advanced.output.contains("Step NetworkInterface: route advanced"), advanced.output);
    }
}
