/*
 * Drives a grid-home switch through WizardRun and checks its output and root.log. patchCluster
 * sets up a one-node cluster whose new home's root.sh appends its arguments to root.log. Further
 * host properties and settings add a second node or change the run's flags. Host properties are
 * system properties, so they carry over from one run to the next within a test.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.host;
import static oracle.install.ivw.crs.WizardRun.localNode;
import static oracle.install.ivw.crs.WizardRun.run;
import static oracle.install.ivw.crs.WizardRun.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8: after a patch flow the root script runs on each node, and the gates decide whether the
 * root script and the database jobs run.
 */
public class SwitchGridHomeJobsTest
{
    @TempDir
    Path dir;

    /**
     * Host settings live in system properties, so without this the next test would inherit this
     * test's nodes and databases.
     */
    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    @Test
    void rootScriptRunsSilentlyOnEachNode() throws Exception
    {
        String[] patch = WizardRun.patchCluster(dir);
        String newHome = dir.resolve("new").toString();
        // Lists the local node plus n2 for both the cluster and the new home, matching the
        // clusterNodes setting added below.
        host("host.crs.nodes", localNode() + ",n2", "host.home." + newHome + ".nodes", localNode() + ",n2");
        String[] twoNodes = with(patch, "oracle_install_crs_config_clusterNodes=" + localNode() + ",n2");
        WizardRun result = run("", twoNodes);
        assertEquals(0, result.exitCode, result.output);
        // Each node gets one root.sh call with only -silent, and the log holds nothing else
        // because each test has a fresh temp directory.
        assertEquals(List.of("-silent", "-silent"), Files.readAllLines(dir.resolve("root.log")));
        assertTrue(result.output.contains("Root script on n2: SUCCEEDED"), result.output);

        // Rewrites root.sh so that it exits with 3 and no longer writes to the log.
        WizardRun.rootScript(dir, "exit 3");
        WizardRun failed = run("", twoNodes);
        assertEquals(1, failed.exitCode);
        assertTrue(failed.output.contains("Root script on " + localNode() + ": FAILED"), failed.output);
        // The local node runs first, and its failure ends the switch before n2 is reached.
        assertFalse(failed.output.contains("Root script on n2"), "a failed node stops the switch");
    }

    @Test
    void runAndDatabaseGates() throws Exception
    {
        String[] patch = WizardRun.patchCluster(dir);
        // Without a host.databases property, the database job is reported as not run.
        assertTrue(run("", patch).output.contains("Database job: not run"), "no databases");
        host("host.databases", "orcl");
        assertTrue(run("", patch).output.contains("Database job: may follow"));
        // -skipDatabaseStartUp overrides the database set just above.
        assertTrue(run("", with(patch, "-skipDatabaseStartUp")).output.contains("Database job: not run"));

        // Suppressing the root message stops the root script job, and the database job with it.
        WizardRun suppressed = run("", with(patch, "-suppressRootMessage"));
        assertTrue(suppressed.output.contains("Root script job not run"), suppressed.output);
        assertTrue(suppressed.output.contains("Database job: not run"), suppressed.output);
        WizardRun notExecuted = run("", with(patch, "oracle_install_config_executeRootScript=false"));
        assertTrue(notExecuted.output.contains("Root script job not run"), notExecuted.output);
        // Of the five runs in this test, only the first three reached root.sh. The two without the
        // root script job add no line, so the count is 3.
        assertEquals(3, Files.readAllLines(dir.resolve("root.log")).size());
    }
}
