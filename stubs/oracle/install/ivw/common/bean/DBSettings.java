// Stand-in for the installer's database settings: one database that the cluster manages.
package oracle.install.ivw.common.bean;

import java.util.List;

public class DBSettings {

    private String dbUniqueName;
    private String oracleHome;
    private boolean racDb;
    private String dbType;
    private String version;
    private boolean enabled;
    private final RACDBSettings racDBSettings = new RACDBSettings();

    public static class RACDBSettings {

        private List<String> nodes;

        public List<String> getNodes() {
            return nodes;
        }

        public void setNodes(List<String> nodes) {
            this.nodes = nodes;
        }
    }

    public String getDbUniqueName() {
        return dbUniqueName;
    }

    public void setDbUniqueName(String dbUniqueName) {
        this.dbUniqueName = dbUniqueName;
    }

    public String getOracleHome() {
        return oracleHome;
    }

    public void setOracleHome(String oracleHome) {
        this.oracleHome = oracleHome;
    }

    public boolean isRACDb() {
        return racDb;
    }

    public void setRACDb(boolean racDb) {
        this.racDb = racDb;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public RACDBSettings getRacDBSettings() {
        return racDBSettings;
    }
}
