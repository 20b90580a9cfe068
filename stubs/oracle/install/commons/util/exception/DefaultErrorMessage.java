// Stand-in for the installer framework's error message made from an exception.
package oracle.install.commons.util.exception;

public class DefaultErrorMessage {

    private final Throwable error;

    public DefaultErrorMessage(Throwable error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return error.getMessage();
    }
}
