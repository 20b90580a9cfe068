// Stand-in for the installer's central inventory settings; nothing in this wizard reads them.
package oracle.install.ivw.common.bean;

public class CentralInventorySettings {
}
