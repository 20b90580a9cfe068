// Stand-in for the installer's standalone-server settings: the home and the Oracle base.
package oracle.install.ivw.ha.bean;

import oracle.install.commons.bean.annotation.PropertyDef;

public class HAInstallSettings {

    private String oracleHome;
    private String oracleBase;

    @PropertyDef("ORACLE_HOME")
    public String getOracleHome() {
        return oracleHome;
    }

    public void setOracleHome(String oracleHome) {
        this.oracleHome = oracleHome;
    }

    @PropertyDef("ORACLE_BASE")
    public String getOracleBase() {
        return oracleBase;
    }

    public void setOracleBase(String oracleBase) {
        this.oracleBase = oracleBase;
    }
}
