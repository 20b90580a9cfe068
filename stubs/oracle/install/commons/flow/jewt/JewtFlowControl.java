// Stand-in for the installer framework's windowed flow control: with no window here it reports the labels it is given.
package oracle.install.commons.flow.jewt;

import oracle.install.commons.flow.FlowControl;

public class JewtFlowControl implements FlowControl {

    public void setFinishButtonText(String text) {
        System.out.println("Finish button: " + text);
    }
}
