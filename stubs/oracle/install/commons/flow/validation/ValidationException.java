// Stand-in for the installer framework's validation error: the code's name with its arguments, and extra details.
package oracle.install.commons.flow.validation;

import oracle.install.commons.util.message.PlainContent;

public class ValidationException extends Exception {

    private final ErrorInfo errorInfo = new ErrorInfo();

    public ValidationException(Enum<?> errorCode, Object... arguments) {
        super(ValidationStatusMessage.format(errorCode, arguments));
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public static class ErrorInfo {

        private PlainContent extraDetails;

        public PlainContent getExtraDetails() {
            return extraDetails;
        }

        public void setExtraDetails(PlainContent extraDetails) {
            this.extraDetails = extraDetails;
        }
    }
}
