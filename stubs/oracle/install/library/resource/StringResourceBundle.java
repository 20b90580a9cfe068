// Stand-in for the library's string bundle: it holds no strings, so every caller's default text stands.
package oracle.install.library.resource;

import java.util.ListResourceBundle;

public class StringResourceBundle extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[0][];
    }
}
