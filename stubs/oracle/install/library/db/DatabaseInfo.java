// Stand-in for the databases that the running cluster manages, answered from the host.databases and host.db.* state.
package oracle.install.library.db;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.install.ivw.common.bean.DBSettings;
import oracle.install.library.util.HostState;

public class DatabaseInfo {

    private static final DatabaseInfo instance = new DatabaseInfo();

    public static DatabaseInfo getInstance() {
        return instance;
    }

    public Map<String, DBSettings> getAllClusterManagedDatabases(boolean refresh) {
        Map<String, DBSettings> databases = new LinkedHashMap<String, DBSettings>();
        for (String name : HostState.list("host.databases")) {
            String key = "host.db." + name + ".";
            DBSettings db = new DBSettings();
            db.setDbUniqueName(name);
            db.setOracleHome(System.getProperty(key + "home"));
            db.setRACDb(Boolean.getBoolean(key + "rac"));
            db.setDbType(System.getProperty(key + "type", ""));
            db.setVersion(System.getProperty(key + "version"));
            db.setEnabled(Boolean.getBoolean(key + "enabled"));
            db.getRacDBSettings().setNodes(HostState.list(key + "nodes"));
            databases.put(name, db);
        }
        return databases;
    }
}
