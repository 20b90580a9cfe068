// Stand-in for the library's Oracle base lookup: the base that the inventory records for a location.
package oracle.install.library.util;

public class OFAWrapper {

    private static final OFAWrapper instance = new OFAWrapper();

    public static OFAWrapper getInstance() {
        return instance;
    }

    public String getBaseForLocation(String location) {
        return InventoryInfo.getInstance().getBaseForLocation(location);
    }
}
