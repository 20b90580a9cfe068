// Stand-in for the installer framework's string utilities.
package oracle.install.commons.util;

import java.util.List;

public class StringUtils {

    /**
     * The index of the first entry equal to the value ignoring case, or -1.
     */
    public static int indexOfIgnoreCase(List<String> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).equalsIgnoreCase(value)) {
                return i;
            }
        }
        return -1;
    }

    public static String textToHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
