// Stand-in for the cluster library's remote execution: with no other nodes here, it runs the script on this machine for each node.
package oracle.cluster.install;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.install.commons.system.process.AbstractLineProcessor;
import oracle.install.commons.system.process.ProcessLaunchInfo;
import oracle.install.commons.system.process.ProcessLauncher;

public class ConfigurationSetup {

    /**
     * Runs the script with its arguments, and env's "NAME=value" entries added to the
     * environment, once for each node; fills a status per node and throws naming the nodes where
     * it failed.
     */
    public void runScript(String[] nodes, String script, String[] args, String[] env, Map<String, NodeStatus> nodeStatusMap)
        throws InstallException {
        List<String> failedNodes = new ArrayList<String>();
        for (String node : nodes) {
            List<String> command = new ArrayList<String>();
            command.add(script);
            command.addAll(Arrays.asList(args));
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            for (String entry : env == null ? new String[0] : env) {
                String[] pair = entry.split("=", 2);
                processBuilder.environment().put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            AbstractLineProcessor stdout = collector();
            AbstractLineProcessor stderr = collector();
            int exitCode;
            try {
                exitCode = ProcessLauncher.getInstance().launchProcess(new ProcessLaunchInfo(processBuilder, stdout, stderr));
            } catch (Exception e) {
                exitCode = -1;
                stderr.getLines().add(e.getMessage());
            }
            nodeStatusMap.put(node, new NodeStatus(exitCode == 0, exitCode, String.join("\n", stdout.getLines()),
                String.join("\n", stderr.getLines())));
            if (exitCode != 0) {
                failedNodes.add(node);
            }
        }
        if (!failedNodes.isEmpty()) {
            throw new InstallException("Running " + script + " failed on nodes: " + failedNodes);
        }
    }

    private static AbstractLineProcessor collector() {
        return new AbstractLineProcessor() {
            @Override
            public void processLine(String line, int lineNumber) {
                getLines().add(line);
            }
        };
    }
}
