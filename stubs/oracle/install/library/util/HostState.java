// Stand-in for the host that the library queries: reads the host.* system properties that describe it.
package oracle.install.library.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostState {

    /**
     * The comma-separated list under the key, as a fresh list; empty when the key is not set.
     */
    public static List<String> list(String key) {
        String value = System.getProperty(key, "").trim();
        return new ArrayList<String>(value.isEmpty() ? List.of() : Arrays.asList(value.split("\\s*,\\s*")));
    }
}
