// Stand-in for the installer framework's error dialogs: with no window here it reports on standard error and asks on the console.
package oracle.install.commons.util.exception;

import java.io.Console;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.message.PlainContent;

public class ExceptionManager {

    public static void handle(Throwable error) {
        report(error);
    }

    /**
     * Reports the message and answers whether the run goes on. A silent run has nobody to ask,
     * nor has a run without a console, so they answer ABORT.
     */
    public static Advice advise(Object message) {
        report(message);
        Console console = System.console();
        if (Application.isCommandLineSwitchEnabled("-silent") || console == null) {
            return Advice.ABORT;
        }
        String answer = console.readLine("Continue? [y/N] ");
        return answer != null && answer.trim().equalsIgnoreCase("y") ? Advice.PROCEED : Advice.ABORT;
    }

    private static void report(Object message) {
        System.err.println("ERROR: " + (message instanceof Throwable ? ((Throwable) message).getMessage() : message));
        if (message instanceof ValidationException) {
            PlainContent details = ((ValidationException) message).getErrorInfo().getExtraDetails();
            if (details != null && details.getTitle() != null) {
                System.err.println(details.getTitle() + " " + details.getContent());
            }
        }
    }
}
