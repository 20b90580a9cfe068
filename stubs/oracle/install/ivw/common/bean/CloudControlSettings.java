// Stand-in for the installer's management service settings.
package oracle.install.ivw.common.bean;

import oracle.install.commons.bean.annotation.PropertyDef;

public class CloudControlSettings {

    private boolean registerWithManagementService;
    private String adminPassword;

    @PropertyDef("oracle_install_config_registerWithManagementService")
    public boolean isRegisterWithManagementService() {
        return registerWithManagementService;
    }

    public void setRegisterWithManagementService(boolean registerWithManagementService) {
        this.registerWithManagementService = registerWithManagementService;
    }

    @PropertyDef("oracle_install_config_managementAdminPassword")
    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }
}
