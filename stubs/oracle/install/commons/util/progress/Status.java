// Stand-in for the installer framework's job status.
package oracle.install.commons.util.progress;

public enum Status {
    INPROGRESS, SUCCEEDED, FAILED
}
