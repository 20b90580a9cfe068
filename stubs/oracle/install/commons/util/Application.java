// Stand-in for the installer framework's application: switches, resources and the end of a run.
package oracle.install.commons.util;

import oracle.install.commons.base.util.cli.CommandLineArgumentHandler;

public class Application {

    private static final Application instance = new Application();

    public static enum CommonExitStatus {
        FAILURE(1);

        private final int intValue;

        CommonExitStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Carries a shutdown to the start of the run, which ends with its status; a test JVM lives on.
     */
    public static class ShutdownException extends RuntimeException {

        private final CommonExitStatus exitStatus;

        public ShutdownException(CommonExitStatus exitStatus) {
            super("Shutdown: " + exitStatus);
            this.exitStatus = exitStatus;
        }

        public CommonExitStatus getExitStatus() {
            return exitStatus;
        }
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * True when the switch, such as "-silent", is on the command line.
     */
    public static boolean isCommandLineSwitchEnabled(String commandLineSwitch) {
        CommandLineArgumentHandler handler = CommandLineArgumentHandler.getInstance();
        return handler != null && handler.isArgumentPassed(commandLineSwitch.replaceFirst("^-", ""));
    }

    public Resource getResource(String bundleName) {
        return new Resource(bundleName);
    }

    public String getString(ResourceURL resourceURL, String defaultValue, Object... arguments) {
        return getResource(resourceURL.getBundleName()).getString(resourceURL.getKey(), defaultValue, arguments);
    }

    public void shutdown(CommonExitStatus exitStatus) {
        throw new ShutdownException(exitStatus);
    }
}
