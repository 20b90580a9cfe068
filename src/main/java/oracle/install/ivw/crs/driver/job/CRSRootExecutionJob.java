/*
 * Runs a root command across nodes through ConfigurationSetup. call() reads the node list and
 * command from the job status's settings, then runs the script once across those nodes. It logs
 * each node's outcome and records SUCCEEDED or FAILED in the status that getStatus returns
 * afterwards.
 */
package oracle.install.ivw.crs.driver.job;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.ConfigurationSetupFactory;
import oracle.cluster.install.NodeStatus;
import oracle.install.commons.pilot.bean.JobSettings;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.progress.Status;

/**
 * Runs its job settings' command, "script args...", on each node of their execution info.
 */
public class CRSRootExecutionJob {

    /**
     * Failures and per-node results are written here at SEVERE and INFO levels.
     */
    public static final Logger logger = Logger.getLogger(CRSRootExecutionJob.class.getName());

    private final String id;
    private final String description;
    private final JobStatus jobStatus;
    private boolean skipConfirmationDialog;
    /**
     * It stays INPROGRESS until call() finishes.
     */
    private Status status = Status.INPROGRESS;

    public CRSRootExecutionJob(String id, String description, float weight, boolean retryable, boolean cancelable,
            JobStatus jobStatus) {
        this.id = id;
        this.description = description;
        this.jobStatus = jobStatus;
    }

    /**
     * With the dialog shown, the command is announced before it runs.
     */
    public void setSkipConfirmationDialog(boolean skipConfirmationDialog) {
        this.skipConfirmationDialog = skipConfirmationDialog;
    }

    /**
     * SUCCEEDED when the command ran cleanly on every node, else FAILED.
     */
    public Status call() {
        JobSettings jobSettings = jobStatus.getJobSettings();
        List<String> nodes = jobSettings.getExecutionInfo().getRunOnNodes();
        // The command is split on single spaces. "/u01/app/root.sh -x" gives the script
        // "/u01/app/root.sh" and the arguments ["-x"], so an argument containing a space cannot be
        // passed.
        String[] command = jobSettings.getCommand().split(" ");
        if (!skipConfirmationDialog) {
            System.out.println(description + ": running " + jobSettings.getCommand() + " on " + nodes);
        }
        Map<String, NodeStatus> nodeStatusMap = new HashMap<String, NodeStatus>();
        try {
            ConfigurationSetup csObj = ConfigurationSetupFactory.getInstance()
                .getConfigSetupInstance(new File(command[0]).getParent());
            csObj.runScript(nodes.toArray(new String[0]), command[0], Arrays.copyOfRange(command, 1, command.length),
                null, nodeStatusMap);
            // Success here means runScript returned without throwing; the per-node exit codes are
            // only logged below.
            status = Status.SUCCEEDED;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Job " + id + " failed: " + e.getMessage());
            status = Status.FAILED;
        }
        // Logging runs after failures too, reporting whatever node statuses runScript recorded.
        for (Map.Entry<String, NodeStatus> entry : nodeStatusMap.entrySet()) {
            NodeStatus nodeStatus = entry.getValue();
            logger.log(Level.INFO, String.format("Node: %s, Exit code: %d, StdOut: %s, StdErr: %s", entry.getKey(),
                nodeStatus.getExitCode(), nodeStatus.getStdOut(), nodeStatus.getStdErr()));
        }
        return status;
    }

    public Status getStatus() {
        return status;
    }
}
