// Stand-in for the installer framework's flow control: the window that drives a run, none in a silent run.
package oracle.install.commons.flow;

public interface FlowControl {
}
