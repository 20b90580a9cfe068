/*
 * Runs the subnets step on faulty interface lists and checks that each is refused with exit code 1
 * after SubnetsAction starts and before any route is reported.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 4: the subnets step rejects bad interface input before it goes on.
 */
public class SubnetsTest
{
    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    private static String rejected(String interfaces)
    {
        WizardRun result = run("", "-silent", "-configureCluster", "-responseFile", "/dev/null",
            "oracle_install_crs_InterfaceList=" + interfaces);
        assertEquals(1, result.exitCode, result.output);
        assertTrue(result.output.contains("Step Subnets: SubnetsAction"), result.output);
        assertTrue(!result.output.contains("Step Subnets: route"), result.output);
        return result.output;
    }

    @Test
    void badInterfaceInputIsRejected()
    {
        // An entry not split by slashes is invalid and named in the message, and a type 4 ASM
        // interface does not count as private.
        assertTrue(rejected("eth0/192.168.1.0/1,eth1-10.0.0.0-2").contains(
            "INSTALL_CRS_INVALID_NETWORK_INTERFACE [eth1-10.0.0.0-2]"));
        assertTrue(rejected("eth0/192.168.1.0/1,eth1/10.0.0.0/4").contains("INSTALL_CRS_NO_PRIVATE_NETWORK"));
        // Private and ASMPrivate entries without a public one fail, as does an empty list.
        assertTrue(rejected("eth1/10.0.0.0/2,eth2/10.1.0.0/5").contains("INSTALL_CRS_NO_PUBLIC_NETWORK"));
        assertTrue(rejected("").contains("INSTALL_CRS_NO_PUBLIC_NETWORK"));
        // A lone type 6 entry passes with the success route.
        assertTrue(run("", "-silent", "-configureCluster", "-responseFile", "/dev/null",
            "oracle_install_crs_InterfaceList=eth0/192.168.1.0/6").output.contains("Step Subnets: route success"),
            "an interface for all roles is public and private");
    }
}
