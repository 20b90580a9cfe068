// Stand-in for the installer driver's inventory view; the library's one does the work.
package oracle.install.driver.oui;

public class InventoryInfo extends oracle.install.library.util.InventoryInfo {

    private static final InventoryInfo instance = new InventoryInfo();

    public static InventoryInfo getInstance() {
        return instance;
    }
}
