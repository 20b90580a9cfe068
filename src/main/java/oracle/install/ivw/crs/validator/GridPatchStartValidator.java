/*
 * Checks whether a Grid Infrastructure home may be switched to a new home in a patch flow, and
 * stops with a ValidationException at the first hard failure. validate runs one of two branches,
 * depending on whether a cluster is configured or only a standalone HA stack. It then checks
 * nodes, inventory registration, Oracle base, OS groups, an optional external zero-downtime
 * precheck, home versions and the grid user. Non-fatal findings collect in the shared messages
 * field, which getValidationStatusMessages returns after validate. validateCleanNodes is a
 * separate per-node directory check and does not use that field.
 */
package oracle.install.ivw.crs.validator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import oracle.cluster.install.InstallException;
import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.validation.CompositeValidator;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.flow.validation.ValidationStatusMessage;
import oracle.install.commons.system.process.AbstractLineProcessor;
import oracle.install.commons.system.process.ProcessLaunchInfo;
import oracle.install.commons.system.process.ProcessLauncher;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.StatusMessages;
import oracle.install.commons.util.Version;
import oracle.install.commons.util.exception.Advice;
import oracle.install.commons.util.exception.ExceptionManager;
import oracle.install.ivw.common.resource.CommonErrorCode;
import oracle.install.ivw.common.util.WizardHelper;
import oracle.install.ivw.common.validator.InventoryValidationHelper;
import oracle.install.ivw.crs.bean.CRSInstallSettings;
import oracle.install.ivw.crs.bean.CRSSetupBean;
import oracle.install.ivw.crs.resource.CRSErrorCode;
import oracle.install.library.crs.CRSInfo;
import oracle.install.library.util.FileInfo;
import oracle.install.library.util.FileSystemInfo;
import oracle.install.library.util.InstallConstants;
import oracle.install.library.util.InventoryInfo;
import oracle.install.library.util.MachineInfo;

public class GridPatchStartValidator implements CompositeValidator {

	 /**
	  * Holds the non-fatal findings of the latest validate call; validateCleanNodes declares its
	  * own local list of the same name and leaves this field untouched.
	  */
	 StatusMessages<ValidationStatusMessage> messages = null;
	    private static final Resource resource = Application.getInstance().getResource("oracle.install.ivw.crs.resource.CRSDialogLabelResID");
	    private static Logger logger = Logger.getLogger(GridPatchStartValidator.class.getName());
	 
	    public GridPatchStartValidator() {
	        messages = new StatusMessages<ValidationStatusMessage>();
	    }
	 
	    @Override
	    public void validate(FlowContext flowContext) throws ValidationException {
	        // Cleared first so that a repeated validate on the same instance reports only the
	        // current run's findings.
	        messages.clear();
	 
	        CRSSetupBean crsSetupBean = flowContext.getBean(CRSSetupBean.class);
	        CRSInstallSettings crsInstallSettings = crsSetupBean.getCrsInstallSettings();
	        String crsHome = crsInstallSettings.getOracleHome();
	        CRSInfo crsinfo = CRSInfo.getInstance();
	        InventoryInfo invInfo = InventoryInfo.getInstance();
	 
	        // Passed as the expected-state argument of the bad-state error below.
	        String NORMAL = "NORMAL";
	        boolean isCRSConfigured = false;
	        // If the configuration query throws, the exception is handed to ExceptionManager and
	        // isCRSConfigured stays false, so the standalone HA branch runs.
	        try {
	            isCRSConfigured = crsinfo.isCRSConfigured();
	        } catch (InstallException e) {
	            logger.log(Level.WARNING , "Failed to retrieve Version of detected CRS/HA. Reason: " , e);
	            ExceptionManager.handle(e);
	        }
	        if (isCRSConfigured) {
	            // CRS should be running in ACTIVE mode to perform GI patching
	            boolean isUpgradeNormal = false;
	            // A query that throws leaves isUpgradeNormal false, so it ends in the same
	            // bad-state error as a cluster that is not in normal state.
	            try {
	                isUpgradeNormal= crsinfo.isUpgradeNormal();
	            } catch(Exception e) {
	                logger.log(Level.SEVERE, "Exception occurred while checking for the cluster state: " + e.getMessage());
	            }
	            if (!isUpgradeNormal) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_CLUSTER_IN_BAD_STATE, new Object[] { NORMAL });
	            }
	 
	            // CRS should be running on this node
	            boolean isCrsRunning = crsinfo.isCRSRunningOnLocalNode();
	            if (!isCrsRunning) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_CRS_NOT_RUNNING);
	            }
	 
	            // CRS should not be configured in Destination home
	            boolean isCrsConfig = crsinfo.isCRSConfiguredInHome(crsHome);
	            if (isCrsConfig) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_NOT_NEW_HOME, new Object[] { crsHome });
	            }
	        } else {
	        	// Validations for SIHA
	            // HAS Should be running
	            boolean isHARunning = crsinfo.isHARunning();
	            if (!isHARunning) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_SIHA_NOT_RUNNING);
	            }
	 
	            // Destination home should not have configured HA stack
	            boolean isHAConfiguredInHome = crsinfo.isHAConfiguredInHome(crsHome);
	            if (isHAConfiguredInHome) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_NOT_NEW_HOME, new Object[] { crsHome });
	            }
	 
	            // The drain timeout option is accepted only for a cluster, so passing it on a
	            // standalone HA setup is a hard error.
	            CommandLineArgumentHandler cmdLineArgumentHandler = CommandLineArgumentHandler.getInstance();
	            if (cmdLineArgumentHandler != null && cmdLineArgumentHandler.isArgumentPassed("drainTimeoutInSeconds")) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_SIHA_DRAIN_TIMEOUT_NOT_SUPPORTED);
	            }
	        }
	 
	        // In the standalone branch this list stays empty, so the per-node inventory loop
	        // further down does nothing there.
	        List<String> nodesRegistered = new ArrayList<String>();
	        if (isCRSConfigured) {
	            String sourceOracleHome = crsSetupBean.getActiveCRSLocation();
	 
	            // Get list of nodes chosen for the operation
	            boolean useFQDN = false;
	            // Short names are requested so they match the form of baseNodes, which are reduced
	            // to non-FQDN names below.
	            List<String> userNodes = crsInstallSettings.getClusterConfig().getPublicNodeNames(useFQDN);
	            // Get list of nodes belonging to the existing cluster
	            List<String> baseNodes = CRSInfo.getInstance().getActiveClusterNodes(sourceOracleHome);
	 
	            // Validate user input nodes against actual list of nodes
	            if ((null == userNodes) || (null == baseNodes) || (baseNodes.isEmpty()) ) {
	                // Either list of nodes could not be obtained
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_UNABLE_TO_GET_NODES_ERR);
	            }
	 
	            // Null entries are dropped and each name is cut to its host part, so a fully
	            // qualified cluster node name matches the short name chosen by the user.
	            baseNodes = baseNodes
	            		.stream()
	            		.filter(n -> n != null)
	            		.map(n -> MachineInfo.getHostNameNonFQDN(n))
	            		.collect(Collectors.toList());
	 
	            logger.log(Level.INFO, String.format("Actual cluster nodes: %s, User nodes: %s", baseNodes, userNodes));
	 
	            // The comparison is set-based and ignores case, order and duplicates, so [NodeA,
	            // nodeb] matches [nodea, NODEB, nodeb], while an extra or missing node fails.
	            if(!isSameListIgnoreCase(baseNodes, userNodes)) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_INPUT_NODES_ERR, new Object[] { userNodes, baseNodes });
	            }
	 
	            // Collect all local and remote nodes with registered destination home
	            nodesRegistered = WizardHelper.getInstance().getNodesWithRegisteredHome(crsHome, userNodes);
	            // A size difference means some chosen nodes lack the registered home. removeAll
	            // leaves only those nodes in userNodes for the message, e.g. chosen [n1, n2, n3]
	            // with registered [n1, n3] reports [n2].
	            if (userNodes.size() != nodesRegistered.size()) {
	                userNodes.removeAll(nodesRegistered);
	                throw new ValidationException(CRSErrorCode.CRSCONFIG_REMOTEHOME_NOT_REGISTERED, new Object[] { crsHome, userNodes.toString() });
	            }
	        } else {
	            // Validate is oraclehome registered in local inventory
	            String machineName = MachineInfo.getInstance().getLocalMachineName();
	            // The host name is needed only as an argument of the not-registered error, but a
	            // missing name is itself fatal.
	            if (null == machineName) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_UNABLE_TO_GET_HOSTNAME_ERR);
	            }
	 
	            boolean isOracleHomeRegistered = InventoryInfo.getInstance().isHomeWithLocationExist(crsHome);
	            if (!isOracleHomeRegistered) {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_OH_NOT_REGISTERED_ERR, new Object[] { crsHome, machineName });
	            }
	        }
	 
	        // Validate inventory on all nodes
	        for(String node : nodesRegistered) {
	            // Check whether the OH is part of local inventory on node and that local-inventory contents are identical to system inventory contents on that node
	            messages.addAll(InventoryValidationHelper.getInstance().findAndCompareToLocalHome(crsHome, node));
	        }
	 
	        // Checks if source oracle base is same as destination oracle base
	        String sourceOracleBase = InventoryInfo.getInstance().getBaseForLocation(CRSInfo.getInstance().getCRSHome());
	        // The source base comes from the inventory entry of the currently active CRS home, and
	        // a mismatch with the target base is fatal rather than a soft message.
	        String targetOracleBase = crsSetupBean.getCrsInstallSettings().getOracleBase();
	        boolean base = FileInfo.getInstance().areLocsSame(sourceOracleBase, targetOracleBase);
	        if (!base) {
	            throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_ORACLE_BASE_IS_DIFFERENT_ERR, new Object[] { targetOracleBase, sourceOracleBase });
	        }
	 
	        // OS groups validation
	        messages.addAll(CRSValidationHelper.getInstance().validateOSGroupsForOperation(flowContext));
	 
	        // Zero downtime GI patching validations
	        if (crsSetupBean.isZeroDowntimeGIPatching()) {
	            // The helper is looked up in order. First comes the target's
	            // srvm/admin/srvmhelper. Next is the target's crs/sbs/srvmhelper.sbs, which is run
	            // through /bin/sh. Last is the source home's srvm/admin/srvmhelper, whose
	            // existence is not checked.
	            String sourceHome = CRSInfo.getInstance().getCRSHome();
	            String targetHome = crsHome;
	            String srvmhelperPath = targetHome + "/srvm/admin/srvmhelper";
	            List<String> args = new ArrayList<String>();
	            File srvmhelperFile = new File(srvmhelperPath);
	            if(!srvmhelperFile.exists()) {
	                srvmhelperPath = targetHome + "/crs/sbs/srvmhelper.sbs";
	                srvmhelperFile = new File(srvmhelperPath);
	                if (srvmhelperFile.exists()) {
	                    args.add("/bin/sh");
	                }
	                else {
	                    srvmhelperPath = sourceHome + "/srvm/admin/srvmhelper";
	                }
	            }
	            // The resulting command looks like [<target>/srvm/admin/srvmhelper,
	            // zdogipPrecheck, -noDriverUpdate=false, -destCRSHome=<target>], with "/bin/sh" in
	            // front only for the .sbs script.
	            args.add(srvmhelperPath);
	            args.add("zdogipPrecheck");
	            if(crsSetupBean.isSkipDriverUpdate()) {
	                args.add("-noDriverUpdate=true");
	            } else {
	                args.add("-noDriverUpdate=false");
	            }
	            args.add("-destCRSHome=" + crsHome);
	 
	            ProcessBuilder pb = new ProcessBuilder(args);
	            // Both processors only collect lines for the log. The outcome of the precheck
	            // depends solely on the exit code.
	            AbstractLineProcessor stdoutProcessor = new AbstractLineProcessor()
	            {
	                @Override
	                public void processLine(String line, int lineNumber)
	                {
	                    getLines().add(line);
	                }
	            };
	 
	            AbstractLineProcessor stderrProcessor = new AbstractLineProcessor()
	            {
	                @Override
	                public void processLine(String line, int lineNumber)
	                {
	                    getLines().add(line);
	                }
	            };
	 
	            ProcessLaunchInfo pli = new ProcessLaunchInfo(pb, stdoutProcessor, stderrProcessor);
	 
	            int exitCode = 0;
	            ProcessLauncher pl = ProcessLauncher.getInstance();
	            try
	            {
	                exitCode = pl.launchProcess(pli);
	            }
	            catch(Exception e)
	            {
	                // A launch that throws is mapped to the failure exit status, so it produces
	                // the same not-supported error as a helper that ran and failed.
	                exitCode = Application.CommonExitStatus.FAILURE.getIntValue();
	                String msg = String.format("Error while executing %s command: %s ", args.toString(), e.getMessage());
	                logger.log(Level.WARNING, msg, e.getMessage());
	            }
	 
	            if (stdoutProcessor.getLines() != null && !stdoutProcessor.getLines().isEmpty())
	            {
	                logger.log(Level.INFO, args.toString() + " returns " + stdoutProcessor.getLines().toString());
	            }
	 
	            if (stderrProcessor.getLines() != null && !stderrProcessor.getLines().isEmpty())
	            {
	                logger.log(Level.WARNING, "Error running " + args.toString() + ": " + stderrProcessor.getLines().toString());
	            }
	 
	            // Any nonzero exit code, including a launch failure, means zero-downtime patching
	            // is rejected.
	            if (exitCode != 0)
	            {
	                throw new ValidationException(CRSErrorCode.INSTALL_CRS_GRIDPATCH_ZDOGIP_NOT_SUPPORTED);
	            }
	             
	        }
	        
	        // Boolean.getBoolean reads a JVM system property, and only the value "true" (any case)
	        // skips the version check. A version mismatch is a soft message, and a null version
	        // skips the comparison.
	        if (!Boolean.getBoolean("oracle.install.crs.skipSwitchGridHomeVersionCheck")){
	            // Compare source and destination Grid Home version
	            String strCrsLoc = CRSInfo.getInstance().getCRSHome();
	            Version topLevelCompVersion = invInfo.getTopLevelCompVersion(strCrsLoc, "oracle.crs");
	            if (topLevelCompVersion != null && topLevelCompVersion.compareTo(InstallConstants.VERSION) != 0) {
	                messages.add(new ValidationStatusMessage(CRSErrorCode.INSTALL_CRS_GRIDPATCH_HOME_NOT_COMPATIBLE));
	            }
	        }
	        
	        String targetOH = crsSetupBean.getCrsInstallSettings().getOracleHome();
	        String sourceOH = crsSetupBean.getActiveCRSLocation();
	        // Throwable is caught so that a failure to log patch differences never stops
	        // validation. This step only writes to the log.
	        try {
	        	InventoryValidationHelper.getInstance().logMissingPatches(sourceOH, targetOH);
	        }
	        catch (Throwable t) {
	        	logger.log(Level.INFO, "Could not log missing patches between source home and target home", t);
	        }
	 
	        ConfigWizardValidationHelper helper = ConfigWizardValidationHelper.getInstance();
	        // The boolean tells the helper whether the grid-user check is for a cluster or a
	        // standalone HA setup.
	        messages.addAll(helper.validateGridSameUserUnix(isCRSConfigured));
	 
	        // ExceptionManager.advise decides how to treat the soft messages. ABORT or WITHDRAW
	        // shuts the application down with failure status. Any other advice returns normally,
	        // leaving the messages for getValidationStatusMessages.
	        if (messages.size() > 0)
	        {
	            Advice advice = ExceptionManager.advise(messages);
	            if ( (Advice.ABORT == advice) || (Advice.WITHDRAW == advice) )
	            {
	                // Abort or withdraw installation on errors.
	                Application application = Application.getInstance();
	                application.shutdown(Application.CommonExitStatus.FAILURE);
	            }
	        }
	    }
	 
	    @Override
	    public StatusMessages<ValidationStatusMessage> getValidationStatusMessages() {
	        return this.messages;
	    }
	 
	    /**
	     * Checks that the home can be created on every node. A home whose cfgtoollogs path lies on
	     * a cluster file system across allNodes returns an empty result at once. If that
	     * sharedness check throws, the home is treated as not shared and every node is checked.
	     * Each failing condition yields one message that lists all affected nodes.
	     */
	    public StatusMessages<ValidationStatusMessage> validateCleanNodes(List<String> allNodes, String oracleHome) {
	        StatusMessages<ValidationStatusMessage> messages = new StatusMessages<ValidationStatusMessage>();
	 
	        // A home on a shared file system needs no per-node checks
	        boolean isShared = false;
	        try {
	            isShared = FileSystemInfo.getInstance().isLocationOnCFS(new File(oracleHome, "cfgtoollogs").getAbsolutePath(),
	                    allNodes);
	        } catch (oracle.install.library.util.InstallException e) {
	            logger.log(Level.INFO, "Error while checking for sharedness", e);
	        }
	        if (isShared) {
	            return messages;
	        }
	 
	        List<String> nodesWithNonWritableHome = new ArrayList<String>();
	        List<String> nodesWithNonEmptyHome = new ArrayList<String>();
	        FileInfo fileInfo = FileInfo.getInstance();
	        for (String node : allNodes) {
	            // Writability is tested on the directory returned by getLastExistingRemoteParent
	            // for this node, while emptiness is tested on the home path itself.
	            String oracleHomeRoot = FileInfo.getInstance().getLastExistingRemoteParent(node, oracleHome);
	            if (!isShared && !fileInfo.isRemoteDirWriatble(node, oracleHomeRoot)) {
	                nodesWithNonWritableHome.add(node);
	            }
	            if (!isShared && !fileInfo.isRemoteDirEmpty(node, oracleHome)) {
	                nodesWithNonEmptyHome.add(node);
	            }
	        }
	        // Nodes are gathered first, so three non-writable nodes give one message naming all
	        // three rather than three messages.
	        if (nodesWithNonWritableHome.isEmpty() == false) {
	            messages.add(new ValidationStatusMessage(CommonErrorCode.DIRECTORY_NOT_WRITABLE_ON_NODE, new Object[] {
	                    oracleHome, nodesWithNonWritableHome }));
	        }
	        if (nodesWithNonEmptyHome.isEmpty() == false) {
	            messages.add(new ValidationStatusMessage(CRSErrorCode.CRS_NODE_LOCATION_NON_EMPTY_ON_REMOTE_NODES,
	                    new Object[] { nodesWithNonEmptyHome }));
	        }
	        return messages;
	    }
	 
	    /**
	     * Determines whether the two lists have case insensitive same elements
	     */
	    private boolean isSameListIgnoreCase(List<String> listA, List<String> listB) {
	    	// A TreeSet with CASE_INSENSITIVE_ORDER keeps a single entry for names differing only
	    	// in case, and Set.equals then compares membership, so list sizes and duplicates do
	    	// not matter.
	    	Set<String> sa = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	    	Set<String> sb = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	    	
	    	sa.addAll(listA);
	    	sb.addAll(listB);
	    	
	    	return sa.equals(sb);
	    }
}
