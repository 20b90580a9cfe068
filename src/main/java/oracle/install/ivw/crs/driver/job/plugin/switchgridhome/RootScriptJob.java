/*
 * Runs the root configuration step of a grid home switch on a single node. execImpl takes the
 * first node from this job's execution settings and passes it to rootScript. On Windows,
 * rootScript builds a gridconfig.bat argument list and runs it remotely through
 * ConfigurationSetup, either once with -move or as a -prepatch then -postpatch pair. On other
 * platforms it wraps root.sh -silent in a CRSRootExecutionJob set up for sudo or root credentials.
 * The resulting Status is stored with setStatus, and a failed Windows remote command surfaces as a
 * ValidationException.
 */
package oracle.install.ivw.crs.driver.job.plugin.switchgridhome;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.install.ConfigurationSetup;
import oracle.cluster.install.ConfigurationSetupFactory;
import oracle.cluster.install.NodeStatus;
import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.bean.ExecutionInfo;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobSettings;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.ResourceURL;
import oracle.install.commons.util.progress.Status;
import oracle.install.driver.oui.DriverConstants;
import oracle.install.ivw.common.bean.RootConfigurationSettings;
import oracle.install.ivw.common.resource.CommonDialogLabelResID;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.driver.job.CRSRootExecutionJob;
import oracle.install.ivw.crs.resource.CRSErrorCode;
import oracle.install.library.crs.CRSInfo;
import oracle.install.library.util.InstallDataDrivenJob;
import oracle.install.library.util.MachineInfo;
import oracle.install.library.util.PlatformInfo;

public class RootScriptJob extends InstallDataDrivenJob<CRSSetupBean, Boolean> {

    public static final Logger logger = Logger.getLogger(RootScriptJob.class.getName());

    public RootScriptJob(JobContext jobCtx, JobStatus jobs, String description) {
        super(jobCtx, jobs, description);
    }

    @Override
    public Boolean execImpl() throws Exception {
        setStatus(Status.INPROGRESS);
        String node = "";
        List<String> runOnNodes = this.getJobStatus().getJobSettings().getExecutionInfo().getRunOnNodes();
        logger.log(Level.INFO,"Nodes: "+runOnNodes);
        if ((runOnNodes != null) && (!runOnNodes.isEmpty())) {
            node = runOnNodes.get(0);
        } else {
            logger.log(Level.INFO,"Run on nodes is null or empty.");
        }
        CRSSetupBean setupBean = getSetupBean();
        Status status = rootScript(setupBean, node);
        setStatus(status);
        return null;
    }

    /**
     * Re-runs the whole job through the inherited call() entry point rather than resuming a
     * partial run.
     */
    public void retry() throws Exception {
        call();
    }

    /**
     * The result reflects only whether runScript returned without an exception; if the
     * ConfigurationSetup instance cannot be obtained, the result is false without any attempt.
     * Per-node results collected in nodeStatusMap are only logged and do not affect the returned
     * value.
     */
    private boolean runWindowsRemoteCommand(String oracleHome, String[] nodes, String script, String[] args) {
        boolean success = false;
        ConfigurationSetupFactory csFact = null;
        ConfigurationSetup csObj = null;
        String line = String.format("Windows Remote Command cmd: %s, args: %s", script, Arrays.toString(args));
        logger.log(Level.INFO, line);

        try {
            csFact = ConfigurationSetupFactory.getInstance();
            csObj = csFact.getConfigSetupInstance(oracleHome);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Failed to get the ConfigSetup instance", e);
        }

        String[] env = null;
        HashMap<String, NodeStatus> nodeStatusMap = new HashMap<String, NodeStatus>();

        if (csObj != null) {
            try {
                csObj.runScript(nodes, script, args, env, nodeStatusMap);
                success = true;
            } catch (Exception e) {
                String msg = String.format("Failed to run remote command in Windows, cmd: %s, args: %s", script, Arrays.toString(args));
                logger.log(Level.SEVERE, msg, e);
                msg = e.getMessage();
                if (msg != null) {
                    logger.log(Level.SEVERE, msg.trim());
                }
            }
        } else {
            logger.log(Level.SEVERE, "Failed to run remote command, ConfigSetup is null");
        }

        // Runs whether or not runScript failed, so partial per-node output is still logged; the
        // map stays empty when csObj was null.
        for (Map.Entry<String, NodeStatus> entry: nodeStatusMap.entrySet()) {
            String nodeName = entry.getKey();
            NodeStatus status = entry.getValue();

            String msg = String.format("Node: %s, Status: %b, Exit code: %d, StdOut: %s, StdErr: %s",
                                       nodeName, status.getStatus(), status.getExitCode(), status.getStdOut(), status.getStdErr());
            logger.log(Level.INFO, msg);
        }

        return success;
    }

    /**
     * Copies args before inserting, so the caller's list is never modified and can be reused for
     * both prepatch and postpatch. For example, ("-move", [-dstcrshome, "C:\grid"]) gives [-move,
     * -dstcrshome, "C:\grid"].
     */
    private String[] getGridConfigArguments(String patchingMode, List<String> args) {
        List<String> argsList = new ArrayList<>(args);
        argsList.add(0, patchingMode);

        return (argsList.toArray(new String[0]));
    }

    /**
     * Postpatch is attempted only after prepatch succeeds. Either failure throws a
     * ValidationException naming the node, so on normal return the status is SUCCEEDED and FAILED
     * is never actually returned.
     */
    private Status runWindowsPatch(String oracleHome, String node, String cmd, List<String> args) throws Exception {
        Status status = Status.INPROGRESS;
        String[] remoteNode = {node};

        String[] prepatchArgs = getGridConfigArguments("-prepatch", args);
        boolean prepatchSuccess = runWindowsRemoteCommand(oracleHome, remoteNode, cmd, prepatchArgs);
        if (prepatchSuccess) {
            String[] postpatchArgs = getGridConfigArguments("-postpatch", args);
            boolean postpatchSuccess = runWindowsRemoteCommand(oracleHome, remoteNode, cmd, postpatchArgs);
            if (postpatchSuccess == false) {
                status = Status.FAILED;
                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_REMOTE_COMMAND_POSTPATCH_ERR, new Object[] {node});
            } else if (prepatchSuccess && postpatchSuccess) {
                status = Status.SUCCEEDED;
            }
        } else {
            status = Status.FAILED;
            throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_REMOTE_COMMAND_PREPATCH_ERR, new Object[] {node});
        }

        return status;
    }

    /**
     * A single gridconfig call with -move as the first argument; a failure throws instead of
     * returning FAILED.
     */
    private Status runWindowsMove(String oracleHome, String node, String cmd, List<String> args) throws Exception {
        Status status = Status.INPROGRESS;
        String[] remoteNode = {node};

        String[] moveArgs = getGridConfigArguments("-move", args);
        boolean moveSuccess = runWindowsRemoteCommand(oracleHome, remoteNode, cmd, moveArgs);

        if (moveSuccess == false) {
            status = Status.FAILED;
            throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_REMOTE_COMMAND_MOVE_ERR, new Object[] {node});
        } else {
            status = Status.SUCCEEDED;
        }

        return status;
    }

    /**
     * The Oracle home comes from the ORACLE_HOME system property, not from setupBean. The
     * description is looked up from a platform-specific resource key, falling back to the given
     * default text, and on non-Windows it is handed to the CRSRootExecutionJob.
     */
    private Status rootScript(CRSSetupBean setupBean, String node) throws Exception {
        Status status = Status.INPROGRESS;

        CommandLineArgumentHandler cmdLineArgumentHandler = CommandLineArgumentHandler.getInstance();
        String oracleHome = System.getProperty("ORACLE_HOME");
        boolean isWindows = PlatformInfo.getInstance().isWindows();
        List<String> runOnNodes = new ArrayList<String>();
        runOnNodes.add(node);
        String description = null;
        if(isWindows){
            description = Application.getInstance().getString(ResourceURL.resURL(
                CommonDialogLabelResID.class.getName(), "oracle.has.crs.WINROOT"), "Grid Infrastructure Configuration", new Object[0]);
        }else{
        description = Application.getInstance().getString(ResourceURL.resURL(
            DriverConstants.STRING_RESOURCE_BUNDLE_NAME, "rootScriptJob.text"), "Run Root Scripts", new Object[0]);
        }
        if (isWindows) {
            // Produces <ORACLE_HOME>\crs\config\gridconfig.bat using the platform separator.
            String cmd = oracleHome + File.separator + "crs" + File.separator + "config" + File.separator + "gridconfig.bat";
            List<String> args = new ArrayList<>();

            logger.log(Level.INFO, "The rootScript command is : " + cmd);

            // User-supplied extra arguments are normalised to hyphen-prefixed tokens. Because they
            // are added first, they follow the mode flag that getGridConfigArguments later puts at
            // index 0.
            if (cmdLineArgumentHandler.isArgumentPassed("additionalRootScriptArgs")) {
                   String additionalRootscriptArgs = cmdLineArgumentHandler.getArgumentValue("additionalRootScriptArgs");
                   args.addAll(validateRootScriptAdditionalArgsAndConvert(additionalRootscriptArgs));
            }

            CRSInfo crsInfo = CRSInfo.getInstance();
            boolean isCRSConfigured = crsInfo.isCRSConfigured();


            /*
             * The destination CRS home is passed to gridconfig explicitly.
             */
            args.add("-dstcrshome");
            // The home is wrapped in double quotes so that a path containing spaces stays one
            // argument on the Windows command line.
            args.add("\"" + oracleHome + "\"");

            // -nonrolling is only considered when CRS is already configured; on an unconfigured
            // stack the rolling setting is not read.
            if (isCRSConfigured) {
                boolean isRolling = setupBean.getCrsInstallSettings().isRolling();
                if (isRolling == false) {
                    args.add("-nonrolling");
                }
            }

            boolean isSamePatchLevel = setupBean.getCrsInstallSettings().isOracleHomeWithsamePatchLevel();

            // Same patch level means the home only needs to be moved; otherwise the
            // prepatch/postpatch sequence is run with the same argument list.
            if (isSamePatchLevel) {
                status = runWindowsMove(oracleHome, node, cmd, args);
            } else {
                status = runWindowsPatch(oracleHome, node, cmd, args);
            }
        } else {

            final String SILENT_ARG = "-silent";
            RootConfigurationSettings rootConfigSettings = setupBean.getRootConfigurationSettings();
            String scriptName = oracleHome + File.separator + "root.sh";

            List<String> rootScriptArgs = new ArrayList<String>();
            rootScriptArgs.add(SILENT_ARG);
            String scriptArgs = String.join(" ", rootScriptArgs);
            // With the single -silent argument this yields "<ORACLE_HOME>/root.sh -silent".
            String rootScriptCmd = String.format("%s %s", scriptName, scriptArgs);

            String rootScriptId = "crssetup";

            // A fresh JobStatus is built rather than reusing this job's own, so the root job runs
            // only on the one selected node, as root, with password authentication and no SSH key.
            JobStatus jobStatus = new JobStatus();
            JobSettings jobSettings = new JobSettings();
            ExecutionInfo executionInfo = new ExecutionInfo();
            executionInfo.setRunOnNodes(runOnNodes);
            executionInfo.setRunAsMethod(ExecutionInfo.RunAsMethod.ROOT);
            executionInfo.setAuthenticationType(ExecutionInfo.AuthenticationType.PASSWORD);
            executionInfo.setSSHKeyPassphrase(null);
            executionInfo.setSSHKeyFilePath(null);

            // SUDO supplies the sudo user, password and program path; ROOT supplies only the root
            // password. Any other config method leaves the root execution method unset on
            // executionInfo.
            if (rootConfigSettings.getConfigMethod() == RootConfigurationSettings.ConfigMethod.SUDO) {
                executionInfo.setRootExecutionMethod(ExecutionInfo.RootExecutionMethod.SUDO);
                executionInfo.setRunAsUserName(rootConfigSettings.getSudoUserName());
                executionInfo.setRunAsUserPassword(rootConfigSettings.getSudoPassword());
                executionInfo.setSudoPath(rootConfigSettings.getSudoProgramPath());
            } else if (rootConfigSettings.getConfigMethod() == RootConfigurationSettings.ConfigMethod.ROOT) {
                executionInfo.setRootExecutionMethod(ExecutionInfo.RootExecutionMethod.ROOT);
                executionInfo.setRunAsUserPassword(rootConfigSettings.getRootPassword());
            }

            jobSettings.setExecutionInfo(executionInfo);
            jobSettings.setCommand(rootScriptCmd);

            jobStatus.setJobSettings(jobSettings);

            CRSRootExecutionJob executionJob = new CRSRootExecutionJob(rootScriptId, description, 1.0f, true, true, jobStatus);

            // The confirmation dialog is suppressed only for remote nodes; for the local host the
            // job's default behaviour is kept.
            if(!MachineInfo.getInstance().isLocalHost(node)){
                executionJob.setSkipConfirmationDialog(true);
            }
            // Run synchronously so that its status is available immediately afterwards as this
            // job's result.
            executionJob.call();

            status = executionJob.getStatus();
        }
        return status;
    }

    /**
     * Splits on commas, trims each piece and forces exactly one leading hyphen by stripping at
     * most one. For example, " foo, -bar" gives [-foo, -bar], while "--x" keeps one extra hyphen
     * and becomes "--x". An empty piece becomes a lone "-".
     */
    public static List<String> validateRootScriptAdditionalArgsAndConvert(String arguments){
        String rootScriptAdditionalArgs[] = arguments.split(",");

        List<String> validatedArgs = new ArrayList<String>();
        for (String arg : rootScriptAdditionalArgs) {
            String trimmedArg = arg.trim();
            if (trimmedArg.startsWith("-"))
                trimmedArg = trimmedArg.substring(1); //Remove leading hyphen or dash

            validatedArgs.add("-" + trimmedArg);
        }

        return validatedArgs;
    }
}
