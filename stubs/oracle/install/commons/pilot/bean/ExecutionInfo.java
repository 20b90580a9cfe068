// Stand-in for the installer framework's job execution settings: where and as whom a job runs.
package oracle.install.commons.pilot.bean;

import java.util.List;

public class ExecutionInfo {

    public static enum RunAsMethod {
        ROOT
    }

    public static enum AuthenticationType {
        PASSWORD
    }

    public static enum RootExecutionMethod {
        ROOT, SUDO
    }

    private List<String> runOnNodes;
    private RunAsMethod runAsMethod;
    private AuthenticationType authenticationType;
    private String sshKeyPassphrase;
    private String sshKeyFilePath;
    private RootExecutionMethod rootExecutionMethod;
    private String runAsUserName;
    private String runAsUserPassword;
    private String sudoPath;

    public List<String> getRunOnNodes() {
        return runOnNodes;
    }

    public void setRunOnNodes(List<String> runOnNodes) {
        this.runOnNodes = runOnNodes;
    }

    public void setRunAsMethod(RunAsMethod runAsMethod) {
        this.runAsMethod = runAsMethod;
    }

    public void setAuthenticationType(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setSSHKeyPassphrase(String sshKeyPassphrase) {
        this.sshKeyPassphrase = sshKeyPassphrase;
    }

    public void setSSHKeyFilePath(String sshKeyFilePath) {
        this.sshKeyFilePath = sshKeyFilePath;
    }

    public void setRootExecutionMethod(RootExecutionMethod rootExecutionMethod) {
        this.rootExecutionMethod = rootExecutionMethod;
    }

    public void setRunAsUserName(String runAsUserName) {
        this.runAsUserName = runAsUserName;
    }

    public void setRunAsUserPassword(String runAsUserPassword) {
        this.runAsUserPassword = runAsUserPassword;
    }

    public void setSudoPath(String sudoPath) {
        this.sudoPath = sudoPath;
    }
}
