// Stand-in for the library's network interface utilities.
package oracle.install.library.util;

import java.util.ArrayList;
import java.util.List;

public class NetworkInterfaceInfo {

    /** Entry types of an interconnect: private, ASM and private, and all roles. */
    private static final List<String> INTERCONNECT_TYPES = List.of("2", "5", "6");

    /**
     * The interconnect entries of "name/subnet/type" interfaces as "name:subnet", comma-joined;
     * null when there is none.
     */
    public static String getmodifiedInterface(String[] interfaces, String[] netmasks) {
        List<String> interconnects = new ArrayList<String>();
        for (String entry : interfaces) {
            String[] segments = entry.split("/");
            if (segments.length == 3 && INTERCONNECT_TYPES.contains(segments[2].trim())) {
                interconnects.add(segments[0] + ":" + segments[1]);
            }
        }
        return interconnects.isEmpty() ? null : String.join(",", interconnects);
    }
}
