// Stand-in for the cluster library's outcome of a command on one node.
package oracle.cluster.install;

public class NodeStatus {

    private final boolean status;
    private final int exitCode;
    private final String stdOut;
    private final String stdErr;

    public NodeStatus(boolean status, int exitCode, String stdOut, String stdErr) {
        this.status = status;
        this.exitCode = exitCode;
        this.stdOut = stdOut;
        this.stdErr = stdErr;
    }

    public boolean getStatus() {
        return status;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getStdOut() {
        return stdOut;
    }

    public String getStdErr() {
        return stdErr;
    }
}
