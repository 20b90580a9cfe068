// Stand-in for the installer's Windows secure-option settings: the service user of the home.
package oracle.install.ivw.common.bean;

import oracle.install.commons.bean.annotation.PropertyDef;

public class WindowsSecureOptionSettings {

    private String serviceUserName;
    private String serviceUserPassword;

    @PropertyDef("oracle_install_config_serviceUserName")
    public String getServiceUserName() {
        return serviceUserName;
    }

    public void setServiceUserName(String serviceUserName) {
        this.serviceUserName = serviceUserName;
    }

    @PropertyDef("oracle_install_config_serviceUserPassword")
    public String getServiceUserPassword() {
        return serviceUserPassword;
    }

    public void setServiceUserPassword(String serviceUserPassword) {
        this.serviceUserPassword = serviceUserPassword;
    }
}
