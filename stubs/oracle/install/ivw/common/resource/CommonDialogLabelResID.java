// Stand-in for the installer's common label bundle: it holds no strings, so every caller's default text stands.
package oracle.install.ivw.common.resource;

import java.util.ListResourceBundle;

public class CommonDialogLabelResID extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[0][];
    }
}
