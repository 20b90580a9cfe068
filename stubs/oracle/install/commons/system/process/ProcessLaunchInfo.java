// Stand-in for the installer framework's process launch settings: the process and its two line processors.
package oracle.install.commons.system.process;

public class ProcessLaunchInfo {

    private final ProcessBuilder processBuilder;
    private final AbstractLineProcessor stdoutProcessor;
    private final AbstractLineProcessor stderrProcessor;

    public ProcessLaunchInfo(ProcessBuilder processBuilder, AbstractLineProcessor stdoutProcessor,
            AbstractLineProcessor stderrProcessor) {
        this.processBuilder = processBuilder;
        this.stdoutProcessor = stdoutProcessor;
        this.stderrProcessor = stderrProcessor;
    }

    public ProcessBuilder getProcessBuilder() {
        return processBuilder;
    }

    public AbstractLineProcessor getStdoutProcessor() {
        return stdoutProcessor;
    }

    public AbstractLineProcessor getStderrProcessor() {
        return stderrProcessor;
    }
}
