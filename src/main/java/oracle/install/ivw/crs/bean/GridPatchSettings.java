package oracle.install.ivw.crs.bean;

import java.util.Map;

import oracle.install.commons.bean.annotation.PropertyDef;
import oracle.install.ivw.common.bean.DBSettings;

/**
 * Settings of switching a running cluster to a patched home.
 */
public class GridPatchSettings
{
    private Map<String, DBSettings> dbDetails;
    private long drainTimeoutInSeconds;

    /**
     * The cluster-managed databases found when the patch was prepared, by unique name.
     */
    public Map<String, DBSettings> getDbDetails()
    {
        return dbDetails;
    }

    public void setDbDetails(Map<String, DBSettings> dbDetails)
    {
        this.dbDetails = dbDetails;
    }

    @PropertyDef(value = "oracle_install_crs_patch_drainTimeoutInSeconds", persist=true)
    public long getDrainTimeoutInSeconds()
    {
        return drainTimeoutInSeconds;
    }

    public void setDrainTimeoutInSeconds(long drainTimeoutInSeconds)
    {
        this.drainTimeoutInSeconds = drainTimeoutInSeconds;
    }
}
