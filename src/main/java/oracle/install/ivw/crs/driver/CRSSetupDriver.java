/*
 * Runs the cluster setup wizard from the command line. run() resets the shared driver's setup
 * bean, and loadSettings fills it from a response file and name=value arguments. runFlow then
 * drives the FlowEngine through the start step and the flow named by the install option. After a
 * successful patch flow, runSwitchGridHomeJobs runs the root script node by node. The exit code is
 * 0 on success, the shutdown status when the application shuts down, and 1 on any other failure.
 */
package oracle.install.ivw.crs.driver;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import oracle.install.commons.base.driver.common.SetupDriver;
import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.bean.ResponseFileLoader;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.FlowEngine;
import oracle.install.commons.flow.Route;
import oracle.install.commons.flow.jewt.JewtFlowControl;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.pilot.bean.ExecutionInfo;
import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobSettings;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.progress.Status;
import oracle.install.ivw.crs.action.CRSStartAction;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.driver.job.plugin.switchgridhome.RootScriptJob;
import oracle.install.ivw.crs.driver.job.plugin.switchgridhome.SwitchGridHomeHelper;
import oracle.install.ivw.ha.bean.HAInstallSettings;
import oracle.install.library.crs.CRSInfo;
import oracle.install.library.util.MachineInfo;

/**
 * Starts the cluster setup wizard: loads the settings, runs CRSStartAction and the steps of the
 * install option, and after a patch flow the root script of each node.
 */
public class CRSSetupDriver extends SetupDriver {

    /**
     * The one setup bean the load, flow and root script steps share; run() replaces it before each
     * run.
     */
    private CRSSetupBean setupBean = new CRSSetupBean();

    public CRSSetupBean getSetupBean() {
        return setupBean;
    }

    public static void main(String[] args) {
        // The process exits with the code run() computes.
        System.exit(run(args));
    }

    /**
     * Runs the wizard once with a new setup bean and answers the exit code: 0 when nothing failed.
     */
    public static int run(String[] args) {
        CommandLineArgumentHandler.setArguments(args);
        // getInstance hands back a driver of this class that is shared, so its state carries over
        // between runs in one JVM.
        CRSSetupDriver driver = (CRSSetupDriver) SetupDriver.getInstance(CRSSetupDriver.class);
        // A fresh bean keeps a second run in the same JVM from seeing the first run's settings.
        driver.setupBean = new CRSSetupBean();
        try {
            // Settings must be loaded before the flow starts, since the flow reads the install
            // option from the bean.
            driver.loadSettings(args);
            return driver.runFlow() ? 0 : 1;
        } catch (ValidationException e) {
            // Validation errors are printed and fall through to exit code 1.
            System.err.println("Validation failed: " + e.getMessage());
        } catch (Application.ShutdownException e) {
            System.err.println("Run ended: " + e.getExitStatus());
            // A shutdown keeps its own exit status instead of the generic 1.
            return e.getExitStatus().getIntValue();
        } catch (Exception e) {
            System.err.println("Run failed: " + e);
        }
        return 1;
    }

    /**
     * Loads the response file and the name=value arguments into the bean, then fills the homes
     * that were not given from the host.
     */
    private void loadSettings(String[] args) throws IOException, ReflectiveOperationException {
        Properties settings = new Properties();
        String responseFile = CommandLineArgumentHandler.getInstance().getArgumentValue("responseFile");
        if (responseFile != null) {
            // The response file is loaded first, so command-line pairs set afterwards override it.
            // For example, "a=1" in the file and "a=2" as an argument leave a=2.
            try (Reader reader = Files.newBufferedReader(Paths.get(responseFile))) {
                settings.load(reader);
            }
        }
        for (String arg : args) {
            // Switches starting with "-" are skipped. Splitting is at the first '=', so "k=x=y"
            // gives key k and value "x=y".
            if (!arg.startsWith("-") && arg.contains("=")) {
                settings.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            }
        }
        ResponseFileLoader.load(setupBean, settings);
        // Both the cluster and the standalone settings get the same fallback. List.of throws
        // NullPointerException if either getter returns null.
        for (HAInstallSettings homeSettings : List.of(setupBean.getCrsInstallSettings(), setupBean.getHaInstallSettings())) {
            if (homeSettings.getOracleHome() == null) {
                // This reads a Java system property, not an environment variable; if it is unset,
                // the home stays null.
                homeSettings.setOracleHome(System.getProperty("ORACLE_HOME"));
            }
        }
        if (setupBean.getActiveCRSLocation() == null) {
            // The active stack location falls back to the CRS home found on this host when no
            // setting gave one.
            setupBean.setActiveCRSLocation(CRSInfo.getInstance().getCRSHome());
        }
    }

    /**
     * Answers false when a switch-grid-home job failed.
     */
    private boolean runFlow() throws IOException, ValidationException {
        // flow.txt is resolved relative to this class's package on the classpath.
        FlowEngine engine = new FlowEngine(CRSSetupDriver.class.getResourceAsStream("flow.txt"));
        boolean silent = Application.isCommandLineSwitchEnabled("-silent");
        // A null flow control makes the silent run go without the graphical wizard.
        FlowContext flowContext = new FlowContext(silent ? null : new JewtFlowControl());
        // The install option is read only after this start step runs, so a value set during it is
        // honoured.
        Route route = engine.runStep(flowContext, "CRSStart", new CRSStartAction(), null, null);
        CRSSetupBean.InstallOption option = setupBean.getInstallOption();
        // When the start step moves on, the flow named after the option runs. When it does not,
        // and its route names a flow of its own, that flow runs instead. With no option set,
        // neither runs.
        if (FlowEngine.movesOn(route) && option != null) {
            route = engine.run(flowContext, option.name());
        } else if (option != null && engine.hasFlow(route.getName())) {
            route = engine.run(flowContext, route.getName());
        }
        boolean succeeded = true;
        // Root scripts follow only a patch flow that ended on the success route. Every other
        // outcome returns true here.
        if (option == CRSSetupBean.InstallOption.PATCH && route.getName().equals(Route.SUCCESS.getName())) {
            succeeded = runSwitchGridHomeJobs();
        }
        // The final route name is printed whatever the outcome.
        System.out.println("Route: " + route.getName());
        return succeeded;
    }

    /**
     * Runs the root script on each selected node, the local node when none is selected, and
     * stops at the first that fails. Answers false on a failure.
     */
    private boolean runSwitchGridHomeJobs() {
        List<String> nodes = setupBean.getCrsInstallSettings().getNodesSelected();
        // When no node is selected, the local machine is the only target. A null list would throw
        // here.
        if (nodes.isEmpty()) {
            nodes = List.of(MachineInfo.getInstance().getLocalMachineName());
        }
        if (SwitchGridHomeHelper.canRunRootScriptJob(setupBean)) {
            for (String node : nodes) {
                // Each node gets its own job, whose settings name just that node, so one node's
                // failure is reported on its own.
                ExecutionInfo executionInfo = new ExecutionInfo();
                executionInfo.setRunOnNodes(List.of(node));
                JobSettings jobSettings = new JobSettings();
                jobSettings.setExecutionInfo(executionInfo);
                JobStatus jobStatus = new JobStatus();
                jobStatus.setJobSettings(jobSettings);
                RootScriptJob job = new RootScriptJob(new JobContext(setupBean), jobStatus, "Root script on " + node);
                try {
                    job.call();
                } catch (Exception e) {
                    System.err.println("Root script job failed on " + node + ": " + e.getMessage());
                    job.setStatus(Status.FAILED);
                }
                System.out.println("Root script on " + node + ": " + job.getStatus());
                // Any status other than SUCCEEDED stops the loop, so the remaining nodes are not
                // run.
                if (job.getStatus() != Status.SUCCEEDED) {
                    return false;
                }
            }
        } else {
            // Skipping the root script job still counts as success.
            System.out.println("Root script job not run");
        }
        // Only reports whether a database job is allowed; no database job runs here.
        System.out.println("Database job: " + (SwitchGridHomeHelper.canRunDatabaseJob(setupBean) ? "may follow" : "not run"));
        return true;
    }
}
