// Stand-in for the installer framework's process launcher: runs a process and feeds its output lines.
package oracle.install.commons.system.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessLauncher {

    private static final ProcessLauncher instance = new ProcessLauncher();

    public static ProcessLauncher getInstance() {
        return instance;
    }

    /**
     * Runs the process to its end and answers its exit code.
     */
    public int launchProcess(ProcessLaunchInfo launchInfo) throws IOException, InterruptedException {
        Process process = launchInfo.getProcessBuilder().start();
        Thread stderrReader = new Thread(() -> feed(process.getErrorStream(), launchInfo.getStderrProcessor()));
        stderrReader.start();
        feed(process.getInputStream(), launchInfo.getStdoutProcessor());
        stderrReader.join();
        return process.waitFor();
    }

    private static void feed(InputStream stream, AbstractLineProcessor processor) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                processor.processLine(line, ++lineNumber);
            }
        } catch (IOException e) {
            // The stream closed with the process: nothing more to read.
        }
    }
}
