/*
 * Holds the choices of a cluster run in one mutable bean. Most getters carry a PropertyDef key
 * that names the property, such as oracle_install_crs_StorageOption. Getters hand back the stored
 * list, array and map references themselves, so a caller's changes show up in the bean. The
 * cluster type lives both here and in the owned ClusterConfig, and setClusterType writes both.
 */
package oracle.install.ivw.crs.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.install.commons.bean.annotation.PropertyDef;
import oracle.install.ivw.ha.bean.HAInstallSettings;
import oracle.install.library.util.cluster.ClusterConfig;

/**
 * Settings of configuring, upgrading or patching a cluster. The home and the Oracle base come
 * from HAInstallSettings.
 */
public class CRSInstallSettings extends HAInstallSettings
{
    /**
     * setClusterType maps these constants to ClusterConfig.ClusterType by name, so every constant
     * here needs a same-named one there, or valueOf throws IllegalArgumentException.
     */
    public static enum ClusterType
    {
        STANDARD, EXTENDED, APPLICATION;
    }

    public static enum GNSOption
    {
        CREATE_NEW_GNS, USE_SHARED_GNS;
    }

    public static enum SCANType
    {
        LOCAL_SCAN, SHARED_SCAN;
    }

    public static enum ClusterClass
    {
        STANDALONE, DOMAIN_SERVICES, MEMBER;
    }

    /**
     * It is created with the bean and is final, so getClusterConfig never returns null.
     * setClusterType updates its type.
     */
    private final ClusterConfig clusterConfig = new ClusterConfig();
    private boolean advancedInstall;
    private boolean configWizard;
    private boolean oracleHomeWithsamePatchLevel;
    /**
     * It starts as an empty list, not null. CRSSetupDriver calls isEmpty on it without a null
     * check, so a setter call with null would make that throw.
     */
    private List<String> nodesSelected = new ArrayList<String>();
    private boolean rolling;
    private boolean ignoreUnreachableNodes;
    private String[] intrList;
    private String[] netmaskList;
    private boolean singleNetwork;
    /**
     * The default is STANDARD until setClusterType runs.
     */
    private ClusterType clusterType = ClusterType.STANDARD;
    private String applicationVIP;
    private String SCANName;
    private boolean configureGNS;
    private boolean useDHCP;
    private GNSOption gnsOption;
    private String GNSIPAddress;
    private SCANType scanType;
    private ClusterClass clusterClass;
    /**
     * It stays 0 until set, and 0 matches none of the documented options. With 0, for example,
     * ASMInstanceCredentialsAction adds no ASM passwords.
     */
    private int storageOption;
    private String[] finalIntrList;
    /**
     * It is null until set, since nothing here creates the map.
     */
    private Map<String, Integer> selectedNodeAndBatchMap;
    private String exascaleVaultName;
    private boolean useFailureIsolation;
    /**
     * FailureIsolationAction reads and writes this through method references, and only when
     * useFailureIsolation is true.
     */
    private String failureIsolationPassword;

    /**
     * Returns the owned instance, not a copy, so changes made through it persist in this bean.
     */
    @PropertyDef("ClusterConfig")
    public ClusterConfig getClusterConfig()
    {
        return clusterConfig;
    }

    @PropertyDef("oracle_install_crs_AdvancedInstall")
    public boolean isAdvancedInstall()
    {
        return advancedInstall;
    }

    public void setAdvancedInstall(boolean advancedInstall)
    {
        this.advancedInstall = advancedInstall;
    }

    public boolean isConfigWizard()
    {
        return configWizard;
    }

    public void setConfigWizard(boolean configWizard)
    {
        this.configWizard = configWizard;
    }

    /**
     * True when the target home has the running home's version and patches.
     */
    public boolean isOracleHomeWithsamePatchLevel()
    {
        return oracleHomeWithsamePatchLevel;
    }

    public void setOracleHomeWithsamePatchLevel(boolean oracleHomeWithsamePatchLevel)
    {
        this.oracleHomeWithsamePatchLevel = oracleHomeWithsamePatchLevel;
    }

    /**
     * Returns the live list. Adding a node to the result changes the selection held here.
     */
    @PropertyDef("oracle_install_crs_NodesSelected")
    public List<String> getNodesSelected()
    {
        return nodesSelected;
    }

    /**
     * Replaces the list reference without copying; a null here breaks the empty-list default noted
     * on the field.
     */
    public void setNodesSelected(List<String> nodesSelected)
    {
        this.nodesSelected = nodesSelected;
    }

    public boolean isRolling()
    {
        return rolling;
    }

    public void setRolling(boolean rolling)
    {
        this.rolling = rolling;
    }

    /**
     * CRSValidationHelper.isCRSRunningOnAnyNode takes a flag of this meaning: when it is true, a
     * node that cannot be reached is logged and skipped instead of raising.
     */
    @PropertyDef("oracle_install_crs_IgnoreUnreachableNodes")
    public boolean isIgnoreUnreachableNodes()
    {
        return ignoreUnreachableNodes;
    }

    public void setIgnoreUnreachableNodes(boolean ignoreUnreachableNodes)
    {
        this.ignoreUnreachableNodes = ignoreUnreachableNodes;
    }

    /**
     * Interface entries, each "name/subnet/type".
     */
    @PropertyDef("oracle_install_crs_InterfaceList")
    public String[] getIntrList()
    {
        return intrList;
    }

    public void setIntrList(String[] intrList)
    {
        this.intrList = intrList;
    }

    /**
     * Netmask entries, each "name:netmask".
     */
    @PropertyDef("oracle_install_crs_NetmaskList")
    public String[] getNetmaskList()
    {
        return netmaskList;
    }

    public void setNetmaskList(String[] netmaskList)
    {
        this.netmaskList = netmaskList;
    }

    public boolean isSingleNetwork()
    {
        return singleNetwork;
    }

    public void setSingleNetwork(boolean singleNetwork)
    {
        this.singleNetwork = singleNetwork;
    }

    /**
     * The field starts at STANDARD, and setClusterType is the only writer.
     */
    @PropertyDef("oracle_install_crs_ClusterType")
    public ClusterType getClusterType()
    {
        return clusterType;
    }

    /**
     * The cluster configuration gets the same type, so both always agree.
     */
    public void setClusterType(ClusterType clusterType)
    {
        this.clusterType = clusterType;
        // The conversion goes by constant name, so EXTENDED becomes
        // ClusterConfig.ClusterType.EXTENDED. A null argument throws NullPointerException at
        // name(), after the field above has been assigned.
        clusterConfig.setClusterType(ClusterConfig.ClusterType.valueOf(clusterType.name()));
    }

    @PropertyDef("oracle_install_crs_ApplicationVIP")
    public String getApplicationVIP()
    {
        return applicationVIP;
    }

    public void setApplicationVIP(String applicationVIP)
    {
        this.applicationVIP = applicationVIP;
    }

    @PropertyDef("oracle_install_crs_SCANName")
    public String getSCANName()
    {
        return SCANName;
    }

    public void setSCANName(String SCANName)
    {
        this.SCANName = SCANName;
    }

    /**
     * A boolean exposed with a get prefix rather than is; code looking it up by name must use
     * getConfigureGNS.
     */
    @PropertyDef("oracle_install_crs_ConfigureGNS")
    public boolean getConfigureGNS()
    {
        return configureGNS;
    }

    public void setConfigureGNS(boolean configureGNS)
    {
        this.configureGNS = configureGNS;
    }

    @PropertyDef("oracle_install_crs_UseDHCP")
    public boolean getUseDHCP()
    {
        return useDHCP;
    }

    public void setUseDHCP(boolean useDHCP)
    {
        this.useDHCP = useDHCP;
    }

    @PropertyDef("oracle_install_crs_GNSOption")
    public GNSOption getGNSOption()
    {
        return gnsOption;
    }

    public void setGNSOption(GNSOption gnsOption)
    {
        this.gnsOption = gnsOption;
    }

    @PropertyDef("oracle_install_crs_GNSIPAddress")
    public String getGNSIPAddress()
    {
        return GNSIPAddress;
    }

    public void setGNSIPAddress(String GNSIPAddress)
    {
        this.GNSIPAddress = GNSIPAddress;
    }

    @PropertyDef("oracle_install_crs_SCANType")
    public SCANType getSCANType()
    {
        return scanType;
    }

    public void setSCANType(SCANType scanType)
    {
        this.scanType = scanType;
    }

    @PropertyDef("oracle_install_crs_ClusterClass")
    public ClusterClass getClusterClass()
    {
        return clusterClass;
    }

    public void setClusterClass(ClusterClass clusterClass)
    {
        this.clusterClass = clusterClass;
    }

    /**
     * 2 ASM, 3 client ASM, 4 shared file system, 5 exascale.
     */
    @PropertyDef("oracle_install_crs_StorageOption")
    public int getStorageOption()
    {
        return storageOption;
    }

    public void setStorageOption(int storageOption)
    {
        this.storageOption = storageOption;
    }

    /**
     * The interfaces with their roles, as the storage option step builds them.
     */
    public String[] getFinalIntrList()
    {
        return finalIntrList;
    }

    public void setFinalIntrList(String[] finalIntrList)
    {
        this.finalIntrList = finalIntrList;
    }

    /**
     * The batch in which each selected node is upgraded.
     */
    public Map<String, Integer> getSelectedNodeAndBatchMap()
    {
        return selectedNodeAndBatchMap;
    }

    public void setSelectedNodeAndBatchMap(Map<String, Integer> selectedNodeAndBatchMap)
    {
        this.selectedNodeAndBatchMap = selectedNodeAndBatchMap;
    }

    @PropertyDef("oracle_install_crs_ExascaleVaultName")
    public String getExascaleVaultName()
    {
        return exascaleVaultName;
    }

    public void setExascaleVaultName(String exascaleVaultName)
    {
        this.exascaleVaultName = exascaleVaultName;
    }

    @PropertyDef("oracle_install_crs_UseFailureIsolation")
    public boolean isUseFailureIsolation()
    {
        return useFailureIsolation;
    }

    public void setUseFailureIsolation(boolean useFailureIsolation)
    {
        this.useFailureIsolation = useFailureIsolation;
    }

    @PropertyDef("oracle_install_crs_FailureIsolationPassword")
    public String getFailureIsolationPassword()
    {
        return failureIsolationPassword;
    }

    public void setFailureIsolationPassword(String failureIsolationPassword)
    {
        this.failureIsolationPassword = failureIsolationPassword;
    }
}
