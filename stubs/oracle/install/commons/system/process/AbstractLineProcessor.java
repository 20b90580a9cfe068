// Stand-in for the installer framework's line processor: handles each output line of a process.
package oracle.install.commons.system.process;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLineProcessor {

    private final List<String> lines = new ArrayList<String>();

    public abstract void processLine(String line, int lineNumber);

    public List<String> getLines() {
        return lines;
    }
}
