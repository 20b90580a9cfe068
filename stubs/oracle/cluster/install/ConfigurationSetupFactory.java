// Stand-in for the cluster library's factory of configuration setups.
package oracle.cluster.install;

public class ConfigurationSetupFactory {

    private static final ConfigurationSetupFactory instance = new ConfigurationSetupFactory();

    public static ConfigurationSetupFactory getInstance() {
        return instance;
    }

    public ConfigurationSetup getConfigSetupInstance(String oracleHome) {
        return new ConfigurationSetup();
    }
}
