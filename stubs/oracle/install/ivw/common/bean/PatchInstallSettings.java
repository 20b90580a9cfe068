// Stand-in for the installer's patch-during-install settings; nothing in this wizard reads them.
package oracle.install.ivw.common.bean;

public class PatchInstallSettings {
}
