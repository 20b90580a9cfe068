// Stand-in for the installer framework's validation message: the code's name with its arguments.
package oracle.install.commons.flow.validation;

import java.util.Arrays;

public class ValidationStatusMessage {

    private final String message;

    public ValidationStatusMessage(Enum<?> errorCode, Object... arguments) {
        message = format(errorCode, arguments);
    }

    static String format(Enum<?> errorCode, Object[] arguments) {
        if (arguments == null || arguments.length == 0) {
            return errorCode.name();
        }
        return errorCode.name() + " " + Arrays.toString(arguments);
    }

    @Override
    public String toString() {
        return message;
    }
}
