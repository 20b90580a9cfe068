// Stand-in for the installer framework's command-line handler: the arguments of the current run.
package oracle.install.commons.base.util.cli;

import java.util.Arrays;
import java.util.List;

public class CommandLineArgumentHandler {

    private static CommandLineArgumentHandler instance;

    private final List<String> arguments;

    private CommandLineArgumentHandler(String[] arguments) {
        this.arguments = Arrays.asList(arguments);
    }

    /**
     * Null until a run hands over its arguments.
     */
    public static CommandLineArgumentHandler getInstance() {
        return instance;
    }

    public static void setArguments(String[] arguments) {
        instance = new CommandLineArgumentHandler(arguments);
    }

    /**
     * True when "-name" is among the arguments.
     */
    public boolean isArgumentPassed(String name) {
        return arguments.contains("-" + name);
    }

    /**
     * The argument after "-name", or null.
     */
    public String getArgumentValue(String name) {
        int index = arguments.indexOf("-" + name);
        return index >= 0 && index + 1 < arguments.size() ? arguments.get(index + 1) : null;
    }
}
