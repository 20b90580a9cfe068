// Stand-in for the installer's common setup bean: the settings every product's setup shares.
package oracle.install.ivw.common.bean;

import oracle.install.commons.bean.annotation.PropertyDef;

public class OracleSetupBean {

    private final CentralInventorySettings centralInventory;
    private final PatchInstallSettings patchInstallSettings;
    private final RootConfigurationSettings rootConfigurationSettings;
    private final WindowsSecureOptionSettings windowsSecureOptionSettings = new WindowsSecureOptionSettings();

    /**
     * A null rootConfigurationSettings gets settings of its own.
     */
    public OracleSetupBean(String productName, CentralInventorySettings centralInventory,
            PatchInstallSettings patchInstallSettings, RootConfigurationSettings rootConfigurationSettings) {
        this.centralInventory = centralInventory;
        this.patchInstallSettings = patchInstallSettings;
        this.rootConfigurationSettings = rootConfigurationSettings != null ? rootConfigurationSettings
            : new RootConfigurationSettings();
    }

    public CentralInventorySettings getCentralInventory() {
        return centralInventory;
    }

    public PatchInstallSettings getPatchInstallSettings() {
        return patchInstallSettings;
    }

    @PropertyDef("RootConfigurationSettings")
    public RootConfigurationSettings getRootConfigurationSettings() {
        return rootConfigurationSettings;
    }

    @PropertyDef("WindowsSecureOptionSettings")
    public WindowsSecureOptionSettings getWindowsSecureOptionSettings() {
        return windowsSecureOptionSettings;
    }
}
