// Stand-in for the installer framework's answer to a reported problem.
package oracle.install.commons.util.exception;

public enum Advice {
    PROCEED, ABORT, WITHDRAW
}
