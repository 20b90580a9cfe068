// Stand-in for the installer's root script settings: whether and how the root script runs.
package oracle.install.ivw.common.bean;

import oracle.install.commons.bean.annotation.PropertyDef;

public class RootConfigurationSettings {

    public static enum ConfigMethod {
        ROOT, SUDO
    }

    private boolean executeRootScript;
    private ConfigMethod configMethod;
    private String sudoProgramPath;
    private String sudoUserName;
    private String sudoPassword;
    private String rootPassword;

    @PropertyDef("oracle_install_config_executeRootScript")
    public boolean isExecuteRootScript() {
        return executeRootScript;
    }

    public void setExecuteRootScript(boolean executeRootScript) {
        this.executeRootScript = executeRootScript;
    }

    @PropertyDef("oracle_install_config_configMethod")
    public ConfigMethod getConfigMethod() {
        return configMethod;
    }

    public void setConfigMethod(ConfigMethod configMethod) {
        this.configMethod = configMethod;
    }

    @PropertyDef("oracle_install_config_sudoPath")
    public String getSudoProgramPath() {
        return sudoProgramPath;
    }

    public void setSudoProgramPath(String sudoProgramPath) {
        this.sudoProgramPath = sudoProgramPath;
    }

    @PropertyDef("oracle_install_config_sudoUserName")
    public String getSudoUserName() {
        return sudoUserName;
    }

    public void setSudoUserName(String sudoUserName) {
        this.sudoUserName = sudoUserName;
    }

    @PropertyDef("oracle_install_config_sudoPassword")
    public String getSudoPassword() {
        return sudoPassword;
    }

    public void setSudoPassword(String sudoPassword) {
        this.sudoPassword = sudoPassword;
    }

    @PropertyDef("oracle_install_config_rootPassword")
    public String getRootPassword() {
        return rootPassword;
    }

    public void setRootPassword(String rootPassword) {
        this.rootPassword = rootPassword;
    }
}
