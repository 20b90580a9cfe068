// Stand-in for the installer's ASM settings: the ASM groups, passwords and tool flags.
package oracle.install.asm.bean;

import oracle.install.commons.bean.annotation.PropertyDef;

public class ASMSettings {

    private String dbaGroupNameUsed;
    private String operGroupNameUsed;
    private String sysasmOSGroup;
    private boolean launchASMCA;
    private boolean migrateASM;
    private String asmClientDataFileLoc;
    private String sysasmPassword;
    private String monitorPassword;

    @PropertyDef("oracle_install_asm_OSDBA")
    public String getDbaGroupNameUsed() {
        return dbaGroupNameUsed;
    }

    public void setDbaGroupNameUsed(String dbaGroupNameUsed) {
        this.dbaGroupNameUsed = dbaGroupNameUsed;
    }

    @PropertyDef("oracle_install_asm_OSOPER")
    public String getOperGroupNameUsed() {
        return operGroupNameUsed;
    }

    public void setOperGroupNameUsed(String operGroupNameUsed) {
        this.operGroupNameUsed = operGroupNameUsed;
    }

    @PropertyDef("oracle_install_asm_OSASM")
    public String getSysasmOSGroup() {
        return sysasmOSGroup;
    }

    public void setSysasmOSGroup(String sysasmOSGroup) {
        this.sysasmOSGroup = sysasmOSGroup;
    }

    public boolean isLaunchASMCA() {
        return launchASMCA;
    }

    public void setLaunchASMCA(boolean launchASMCA) {
        this.launchASMCA = launchASMCA;
    }

    @PropertyDef("oracle_install_asm_MigrateASM")
    public boolean isMigrateASM() {
        return migrateASM;
    }

    public void setMigrateASM(boolean migrateASM) {
        this.migrateASM = migrateASM;
    }

    @PropertyDef("oracle_install_asm_ClientDataFile")
    public String getASMClientDataFileLoc() {
        return asmClientDataFileLoc;
    }

    public void setASMClientDataFileLoc(String asmClientDataFileLoc) {
        this.asmClientDataFileLoc = asmClientDataFileLoc;
    }

    @PropertyDef("oracle_install_asm_SYSASMPassword")
    public String getSYSASMPassword() {
        return sysasmPassword;
    }

    public void setSYSASMPassword(String sysasmPassword) {
        this.sysasmPassword = sysasmPassword;
    }

    @PropertyDef("oracle_install_asm_monitorPassword")
    public String getMonitorPassword() {
        return monitorPassword;
    }

    public void setMonitorPassword(String monitorPassword) {
        this.monitorPassword = monitorPassword;
    }
}
