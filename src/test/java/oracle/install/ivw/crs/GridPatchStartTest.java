/*
 * Drives the grid patch start step from end to end through WizardRun. Each test starts from the
 * patch arguments that patchCluster builds in a fresh temporary directory, sets host values with
 * host, runs the wizard, and checks the exit code, the output and the resulting setup bean. Host
 * values set inside a test persist across its runs until the AfterEach hook clears them, so later
 * steps build on earlier ones. The old and new home paths sit under the temporary directory and
 * appear inside the expected messages.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.bean;
import static oracle.install.ivw.crs.WizardRun.host;
import static oracle.install.ivw.crs.WizardRun.localNode;
import static oracle.install.ivw.crs.WizardRun.run;
import static oracle.install.ivw.crs.WizardRun.with;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 7: the grid patch start step takes the Oracle base and groups and decides on a rolling
 * patch; its validator checks the running stack, the nodes and the homes.
 */
public class GridPatchStartTest
{
    @TempDir
    Path dir;
    /**
     * Argument list for every run. remoteNode extends it, and the BeforeEach hook rebuilds it, so
     * that change stays within one test.
     */
    private String[] patch;
    private String oldHome;
    private String newHome;

    @BeforeEach
    void cluster() throws Exception
    {
        patch = WizardRun.patchCluster(dir);
        oldHome = dir.resolve("old").toString();
        newHome = dir.resolve("new").toString();
    }

    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    /**
     * Requires exit code 1 and the message in the output; the output is passed as the failure
     * text, so a failed assertion shows what the run printed.
     */
    private void rejects(String message, String... args)
    {
        WizardRun result = run("", with(patch, args));
        assertEquals(1, result.exitCode, result.output);
        assertTrue(result.output.contains(message), result.output);
    }

    /**
     * Puts a second node n2 on both the running stack's node list and the new home's inventory,
     * and names the same two nodes as cluster nodes, so the node checks agree until a test breaks
     * one of them.
     */
    private void remoteNode()
    {
        host("host.crs.nodes", localNode() + ",n2", "host.home." + newHome + ".nodes", localNode() + ",n2");
        patch = with(patch, "oracle_install_crs_config_clusterNodes=" + localNode() + ",n2");
    }

    @Test
    void aClusterThatPassesEveryCheck()
    {
        WizardRun result = run("", patch);
        assertEquals(0, result.exitCode, result.output);
        assertTrue(result.output.contains("Step GridPatchStart: route success"), result.output);
        assertTrue(result.output.contains("Route: success"), result.output);
    }

    /**
     * Each host call undoes the previous failure and sets up the next one, so the checks are
     * reached in the validator's order; reordering these lines would hit an earlier check first.
     */
    @Test
    void eachCheckThatThrows() throws Exception
    {
        // A ROLLING stack state is refused, and the message lists NORMAL as the state wanted.
        host("host.crs.state", "ROLLING");
        rejects("INSTALL_CRS_GRIDPATCH_CLUSTER_IN_BAD_STATE [NORMAL]");
        host("host.crs.state", "NORMAL", "host.crs.running", "false");
        rejects("INSTALL_CRS_GRIDPATCH_CRS_NOT_RUNNING");
        host("host.crs.running", "true");
        rejects("INSTALL_CRS_GRIDPATCH_NOT_NEW_HOME [" + oldHome + "]", "ORACLE_HOME=" + oldHome);
        // n3 is not among the cluster nodes given in the arguments, so the running node list
        // disagrees with the input.
        host("host.crs.nodes", localNode() + ",n3");
        rejects("INSTALL_CRS_GRIDPATCH_INPUT_NODES_ERR");
        host("host.crs.nodes", "");
        rejects("INSTALL_CRS_GRIDPATCH_UNABLE_TO_GET_NODES_ERR");
        remoteNode();
        // Registering the new home on the local node only leaves n2 out, and the message names
        // that node.
        host("host.home." + newHome + ".nodes", localNode());
        rejects("CRSCONFIG_REMOTEHOME_NOT_REGISTERED [" + newHome + ", [n2]]");
        // /other differs from dir/base, the base the run expects, which the message shows second.
        host("host.home." + newHome + ".nodes", localNode() + ",n2", "host.home." + newHome + ".base", "/other");
        rejects("INSTALL_CRS_GRIDPATCH_ORACLE_BASE_IS_DIFFERENT_ERR [/other, " + dir + "/base]");
        host("host.home." + newHome + ".base", dir + "/base", "host.home." + oldHome + ".version", "19.0.0.0.0");
        rejects("INSTALL_CRS_GRIDPATCH_HOME_NOT_COMPATIBLE");
        // This property skips the version check that the 19.0.0.0.0 old home failed, so the group
        // check is reached next.
        host("oracle.install.crs.skipSwitchGridHomeVersionCheck", "true");
        rejects("INSTALL_CRS_OSGROUP_NOT_FOUND [nosuchgroup]", "oracle_install_asm_OSASM=nosuchgroup");

        Path helper = dir.resolve("new/srvm/admin/srvmhelper");
        // The helper records its arguments and fails; the log shows that -skipDriverUpdate reaches
        // it as -noDriverUpdate=true, together with the new home.
        WizardRun.script(helper, "echo \"$@\" > " + dir.resolve("helper.log") + "; exit 1");
        rejects("INSTALL_CRS_GRIDPATCH_ZDOGIP_NOT_SUPPORTED", "-zeroDowntimeGIPatching", "-skipDriverUpdate");
        assertEquals("zdogipPrecheck -noDriverUpdate=true -destCRSHome=" + newHome,
            Files.readString(dir.resolve("helper.log")).trim());
        // Once the helper exits 0, zero downtime patching passes the check.
        WizardRun.script(helper, "exit 0");
        assertEquals(0, run("", with(patch, "-zeroDowntimeGIPatching")).exitCode);
    }

    /**
     * A stack that is not configured makes this a single server run, where a drain timeout is
     * refused.
     */
    @Test
    void singleServer()
    {
        host("host.crs.configured", "false");
        assertEquals(0, run("", patch).exitCode);
        rejects("INSTALL_CRS_GRIDPATCH_SIHA_DRAIN_TIMEOUT_NOT_SUPPORTED", "-drainTimeoutInSeconds", "5");
        host("host.home." + newHome + ".nodes", "elsewhere");
        rejects("INSTALL_CRS_GRIDPATCH_OH_NOT_REGISTERED_ERR [" + newHome + ", " + localNode() + "]");
        // The new home is still registered only "elsewhere", yet the not-running error is the one
        // reported, so that check comes first.
        host("host.crs.running", "false");
        rejects("INSTALL_CRS_GRIDPATCH_SIHA_NOT_RUNNING");
    }

    @Test
    void oracleBaseAndGroups()
    {
        host("host.home." + newHome + ".groups", "SYSDBA:newdba,SYSOPER:newoper,SYSASM:newasm",
            "host.home." + oldHome + ".groups", "SYSDBA:olddba,SYSASM:oldasm");
        // ORACLE_BASE from the arguments gives way to the base found for the home, while an OSOPER
        // group given as an argument is kept over the inventory's SYSOPER. Validation reports that
        // group as not found, yet the bean already holds the values.
        WizardRun result = run("", with(patch, "ORACLE_BASE=/ignored", "oracle_install_asm_OSOPER=kept"));
        assertTrue(result.output.contains("INSTALL_CRS_OSGROUP_NOT_FOUND [kept]"), result.output);
        assertEquals(dir + "/base", bean().getCrsInstallSettings().getOracleBase());
        assertEquals("newdba", bean().getAsmSettings().getDbaGroupNameUsed());
        assertEquals("kept", bean().getAsmSettings().getOperGroupNameUsed());

        // With the new home not registered on this node, the base and the groups come from the
        // running old home instead.
        host("host.home." + newHome + ".nodes", "elsewhere", "host.home." + oldHome + ".base", dir + "/oldbase");
        run("", patch);
        assertEquals(dir + "/oldbase", bean().getCrsInstallSettings().getOracleBase(),
            "a home not in the inventory takes the running home's base");
        assertEquals("olddba", bean().getAsmSettings().getDbaGroupNameUsed());
        assertEquals("oldasm", bean().getAsmSettings().getSysasmOSGroup());
    }

    @Test
    void rollingDecision()
    {
        // With this version the homes count as being at the same patch level, and a rolling patch
        // follows.
        host("host.home." + newHome + ".version", "23.0.0.0.0");
        run("", patch);
        assertTrue(bean().getCrsInstallSettings().isOracleHomeWithsamePatchLevel());
        assertTrue(bean().getCrsInstallSettings().isRolling(), "same patch level is rolling");

        // An extra patch on the new home ends the same-level case, and once n2 is added the
        // decision depends on whether the stack runs there.
        host("host.home." + newHome + ".patches", "1234");
        remoteNode();
        run("", patch);
        assertFalse(bean().getCrsInstallSettings().isOracleHomeWithsamePatchLevel());
        assertFalse(bean().getCrsInstallSettings().isRolling(), "the stack is down on the remote node");
        host("host.crs.runningNodes", "n2");
        run("", patch);
        assertTrue(bean().getCrsInstallSettings().isRolling(), "the stack runs on the remote node");

        // An unreachable n2 makes the remote stack probe fail. The failure is printed with the
        // node named and the patch is not rolling, yet the run still exits 0.
        host("host.crs.unreachableNodes", "n2");
        WizardRun probe = run("", patch);
        assertTrue(probe.output.contains("INSTALL_CRS_UPGRADE_REMOTE_NODE_CRS_STACK_NOT_RUNNING"), probe.output);
        assertTrue(probe.output.contains("Node n2 is not reachable"), probe.output);
        assertFalse(bean().getCrsInstallSettings().isRolling());
        assertEquals(0, probe.exitCode, "a failed probe is reported, not fatal");
        // Ignoring unreachable nodes suppresses the probe message.
        WizardRun ignored = run("", with(patch, "oracle_install_crs_IgnoreUnreachableNodes=true"));
        assertFalse(ignored.output.contains("INSTALL_CRS_UPGRADE_REMOTE_NODE_CRS_STACK_NOT_RUNNING"), ignored.output);
    }
}
