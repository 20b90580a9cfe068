// Stand-in for the installer framework's string resource: a bundle's value, else the caller's default.
package oracle.install.commons.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class Resource {

    private final String bundleName;

    public Resource(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getString(String key, String defaultValue, Object... arguments) {
        String value = defaultValue;
        try {
            value = ResourceBundle.getBundle(bundleName).getString(key);
        } catch (RuntimeException e) {
            // No bundle of that name, or no such key in it: the default stands.
        }
        return arguments.length == 0 ? value : MessageFormat.format(value, arguments);
    }
}
