/*
 * Holds the choices gathered for one grid setup run as a single bean: nested settings objects for
 * the cluster, HA, ASM, cloud control and grid patching, plus selected options, flags, locations
 * and a cluster name. Each value has its own getter and setter, and the getters carry PropertyDef
 * keys, some with persist set true and some false. The constructor creates every nested settings
 * object, so their getters return non-null values until a setter replaces them. The option enums
 * and location strings start as null, and the flags start as false. No call order is required
 * between the accessors.
 */
package oracle.install.ivw.crs.bean;

import oracle.install.asm.bean.ASMSettings;
import oracle.install.commons.bean.annotation.BeanDef;
import oracle.install.commons.bean.annotation.PropertyDef;
import oracle.install.ivw.common.bean.CentralInventorySettings;
import oracle.install.ivw.common.bean.CloudControlSettings;
import oracle.install.ivw.common.bean.OracleSetupBean;
import oracle.install.ivw.common.bean.PatchInstallSettings;
import oracle.install.ivw.ha.bean.HAInstallSettings;

/**
 * The BeanDef name identifies this bean, and the PropertyDef keys on the getters below identify
 * its individual properties.
 */
@BeanDef("CRSSetupBean")
public class CRSSetupBean extends OracleSetupBean
{
    /**
     * These three nested beans are created in the constructor and are replaced only through their
     * setters.
     */
    private CRSInstallSettings crsInstallSettings;
    private HAInstallSettings haInstallSettings;
    private ASMSettings asmSettings;
    /**
     * Stays null until setInstallOption is called, because no default option is chosen here.
     */
    private InstallOption selectedInstallOption;
    private UpgradeOption upgradeOption;
    /**
     * This flag and launchCluvfy both default to false and are exposed with persist set to false.
     */
    private boolean launchRootBat = false;
    private String activeCRSLocation;
    private boolean launchCluvfy = false;
    private CloudControlSettings cloudControlSettings;
    private boolean setupWizard = false;
    /**
     * Starts as an empty string rather than null, unlike the other string fields, so
     * getClusterName returns an empty string before any name is set.
     */
    private String s_ClusterName = "";
    private String AHFInstallLocation;
    private String AHFRepositoryLocation;
    private DowngradeOption downgradeOption;
    private GridPatchSettings gridPatchSettings;
    /**
     * This field and skipDriverUpdate rely on Java's default of false.
     */
    private boolean zeroDowntimeGIPatching;
    private boolean skipDriverUpdate;

    public CRSSetupBean()
    {
        // Hands the superclass an empty string, fresh inventory and patch-install settings
        // objects, and null, so each bean owns its own instances of these.
        super("", new CentralInventorySettings(), new PatchInstallSettings(), null);
        // Each nested bean is created fresh, so two CRSSetupBean instances never share settings
        // objects unless a setter makes them share.
        haInstallSettings = new HAInstallSettings();
        crsInstallSettings = new CRSInstallSettings();
        asmSettings = new ASMSettings();
        cloudControlSettings = new CloudControlSettings();
        gridPatchSettings = new GridPatchSettings();
    }

    /**
     * Returns the CRSInstallSettings bean
     */
    @PropertyDef("CRSInstallSettings")
    public CRSInstallSettings getCrsInstallSettings()
    {
        return crsInstallSettings;
    }

    /**
     * Sets the CRSInstallSettings bean
     * @param crsHome
     */
    public void setCrsInstallSettings(CRSInstallSettings crsHome)
    {
        // Stores the reference as given with no null check, so passing null makes
        // getCrsInstallSettings return null.
        this.crsInstallSettings = crsHome;
    }

    /**
     * Returns the HAInstallSettings bean
     */
    @PropertyDef("HAInstallSettings")
    public HAInstallSettings getHaInstallSettings()
    {
        return haInstallSettings;
    }

    /**
     * Sets the HAInstallSettings bean
     * @param haHome
     */
    public void setHaInstallSettings(HAInstallSettings haHome)
    {
        this.haInstallSettings = haHome;
    }

    /**
     * Returns the ASMSettings bean
     */
    @PropertyDef("ASMSettings")
    public ASMSettings getAsmSettings()
    {
        return asmSettings;
    }

    /**
     * Sets the ASMSettings bean
     * @param asmSettings
     */
    public void setASMSettings(ASMSettings asmSettings)
    {
        this.asmSettings = asmSettings;
    }
    public static enum InstallOption
    {
        /**
         * Exactly one of these is held at a time in selectedInstallOption, with null meaning none
         * has been chosen yet.
         */
        CRS_CONFIG, HA_CONFIG, UPGRADE, CRS_SWONLY, HA_SWONLY, CRS_ADDNODE, DOWNGRADE, CRS_DELETE_NODE, PATCH;
    }

    /**
     * Marked persist=true, unlike the downgrade option and the two launch flags, which are marked
     * persist=false.
     */
    @PropertyDef(value = "oracle_install_crs_InstallOption", persist=true)
    public InstallOption getInstallOption()
    {
        return selectedInstallOption;
    }

    public void setInstallOption(InstallOption configType)
    {
        this.selectedInstallOption = configType;
    }

    public static enum UpgradeOption
    {
        /**
         * Kept in a separate field from InstallOption and read through its own getter, so it holds
         * its value whatever install option is selected.
         */
        CRS_UPGRADE, HA_UPGRADE;
    }

    public static enum DowngradeOption
    {
        CRS_DOWNGRADE;
    }

    @PropertyDef(value = "oracle_install_crs_UpgradeOption", persist=true)
    public UpgradeOption getUpgradeOption()
    {
        return upgradeOption;
    }

    public void setUpgradeOption(UpgradeOption upgradeOption)
    {
        this.upgradeOption = upgradeOption;
    }
    
    /**
     * The only option getter with persist set to false.
     */
    @PropertyDef(value = "oracle_install_crs_DowngradeOption", persist=false)
    public DowngradeOption getDowngradeOption()
    {
        return downgradeOption;
    }

    public void setDowngradeOption(DowngradeOption downgradeOption)
    {
        this.downgradeOption = downgradeOption;
    }
    /**
     * If true the root.bat for first cluster node is launched
     */
    @PropertyDef(value = "oracle_install_crs_LaunchRootBat", persist=false)
    public boolean isLaunchRootBat()
    {
        return launchRootBat;
    }

    public void setLaunchRootBat(boolean val)
    {
        launchRootBat = val;
    }

    /**
     * Returns the location of the configured CRS home
     */
    @PropertyDef("oracle_install_crs_configuredCRSHome")
    public String getActiveCRSLocation()
    {
        return activeCRSLocation;
    }

    public void setActiveCRSLocation(String activeCRSLocation)
    {
        this.activeCRSLocation = activeCRSLocation;
    }

    /**
     * If true launch Cluster Verification before launching CRS/ASM configuration tools.
     */
    @PropertyDef(value = "oracle_install_crs_LaunchCluvfy", persist=false)
    public boolean isLaunchCluvfy()
    {
        return launchCluvfy;
    }

    public void setLaunchCluvfy(boolean val)
    {
        launchCluvfy = val;
    }

    /**
     * Returns the CloudControlSettings bean
     */
    @PropertyDef("CloudControlSettings")
    public CloudControlSettings getCloudControlSettings()
    {
        return cloudControlSettings;
    }

    /**
     * Sets the CloudControlSettings bean
     * @param cloudControlSettings
     */
    public void setCloudControlSettings(CloudControlSettings cloudControlSettings)
    {
        this.cloudControlSettings = cloudControlSettings;
    }

    /*
     * If the setup wizard is selected
     */
    @PropertyDef(value = "oracle_install_crs_isSetupWizard", persist=true)
    public boolean isSetupWizard()
    {
        return setupWizard;
    }

    public void setSetupWizard(boolean setupWizard)
    {
        this.setupWizard = setupWizard;
    }

    /**
     * The annotation still applies to getClusterName, since the blank line below it does not
     * separate it from the method.
     */
    @PropertyDef (value = "oracle_install_crs_ClusterName", persist=true)

    public String getClusterName()
    {
        return s_ClusterName ;
    }
    
    public void setClusterName(String strClusterName)
    {
        // Accepts null as well, which replaces the empty-string default.
        this.s_ClusterName  = strClusterName ;
    }
    /*
     * AHF Install Location
     */
    @PropertyDef(value = "oracle_install_crs_AHF_InstallLoc", persist=true)
    public String getAHFInstallLocation()
    {
        return AHFInstallLocation;
    }

    public void setAHFInstallLocation(String aHFInstallLocation)
    {
        AHFInstallLocation = aHFInstallLocation;
    }

    /*
     * AHF Repository Location
     */
    @PropertyDef(value = "oracle_install_crs_AHF_RepositoryLoc", persist=true)
    public String getAHFRepositoryLocation()
    {
        return AHFRepositoryLocation;
    }

    public void setAHFRepositoryLocation(String aHFRepositoryLocation)
    {
        AHFRepositoryLocation = aHFRepositoryLocation;
    }
    
    /**
	 * Decide whether to run zero down time patching or not
	 */
    @PropertyDef(value = "oracle_install_crs_patch_zeroDowntimeGIPatching", persist=true)
	public boolean isZeroDowntimeGIPatching() {
		// Defaults to false until setZeroDowntimeGIPatching is called with true.
		return zeroDowntimeGIPatching;
	}

	public void setZeroDowntimeGIPatching(boolean ZDOGIPSelected) {
		this.zeroDowntimeGIPatching = ZDOGIPSelected;
	}

    /**
	 * Decide whether to skip the driver update or not
	 */
    @PropertyDef(value = "oracle_install_crs_patch_doNotUpdateDriver", persist=true)
    public boolean isSkipDriverUpdate() {
        return skipDriverUpdate;
    }

    public void setSkipDriverUpdate(boolean skipDriverUpdate) {
        this.skipDriverUpdate = skipDriverUpdate;
    }

    /**
	 * Returns the GridPatchSettings bean
	 */
	@PropertyDef("GridPatchSettings")
	public GridPatchSettings getGridPatchSettings() {
		// Returns the instance created in the constructor unless setGridPatchSettings has replaced
		// it.
		return gridPatchSettings;
	}

	/**
	 * Sets the GridPatchSettings bean
	 * @param gridPatchSettings
	 */
	public void setGridPatchSettings(GridPatchSettings gridPatchSettings) {
		// Like the other nested-bean setters, this stores the given reference directly and may
		// store null.
		this.gridPatchSettings = gridPatchSettings;
	}

}
