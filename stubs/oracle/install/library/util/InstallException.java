// Stand-in for the library's install error.
package oracle.install.library.util;

public class InstallException extends Exception {

    public InstallException(String message) {
        super(message);
    }
}
