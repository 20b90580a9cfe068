// Stand-in for the installer framework's job settings: the command and where it runs.
package oracle.install.commons.pilot.bean;

public class JobSettings {

    private ExecutionInfo executionInfo;
    private String command;

    public ExecutionInfo getExecutionInfo() {
        return executionInfo;
    }

    public void setExecutionInfo(ExecutionInfo executionInfo) {
        this.executionInfo = executionInfo;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
