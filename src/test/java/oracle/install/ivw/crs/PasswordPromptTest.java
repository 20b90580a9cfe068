/*
 * Feeds answers on standard input to silent runs and checks which passwords the wizard prompts for
 * and where it stores them. Storage option 2, failure isolation and registration with the
 * management service each call for a password. The admin password given as an argument is not
 * asked for again.
 */
package oracle.install.ivw.crs;

import static oracle.install.ivw.crs.WizardRun.bean;
import static oracle.install.ivw.crs.WizardRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 2: a silent run without a response file asks for the passwords that its settings need.
 */
public class PasswordPromptTest
{
    private static final String[] NEEDS_ALL = { "-silent", "-configureCluster", "oracle_install_crs_StorageOption=2",
        "oracle_install_crs_UseFailureIsolation=true", "oracle_install_config_registerWithManagementService=true",
        "oracle_install_config_managementAdminPassword=given" };

    @AfterEach
    void clear()
    {
        WizardRun.clearHost();
    }

    @Test
    void asksForEachApplicablePasswordAndKeepsTheAnswers()
    {
        // Each password is typed twice, entry then confirmation, in the order SYSASM, ASM monitor,
        // failure isolation, and each matching pair is stored in its settings.
        WizardRun answered = run("asm\nasm\nmon\nmon\nfi\nfi\n", NEEDS_ALL);
        assertTrue(answered.output.contains("Enter oracle_install_asm_SYSASMPassword"), answered.output);
        assertTrue(!answered.output.contains("Enter oracle_install_config_managementAdminPassword"),
            "a password already given is not asked for");
        assertEquals("asm", bean().getAsmSettings().getSYSASMPassword());
        assertEquals("mon", bean().getAsmSettings().getMonitorPassword());
        assertEquals("fi", bean().getCrsInstallSettings().getFailureIsolationPassword());
        assertEquals("given", bean().getCloudControlSettings().getAdminPassword());

        // The same settings with a response file leave the SYSASM password unset because no prompt
        // happens.
        run("", WizardRun.with(NEEDS_ALL, "-responseFile", "/dev/null"));
        assertNull(bean().getAsmSettings().getSYSASMPassword(), "a response file run asks nothing");

        run("", "-silent", "-switchGridHome", "oracle_install_crs_StorageOption=2");
        assertNull(bean().getAsmSettings().getSYSASMPassword(), "a patch run configures no ASM");
    }

    @Test
    void aConfirmationThatDiffersEndsTheRunWithFailure()
    {
        // The first pair differs, so the run fails with exit code 1 before any step runs.
        WizardRun mismatch = run("asm\nother\n", NEEDS_ALL);
        assertEquals(1, mismatch.exitCode);
        assertTrue(mismatch.output.contains("PASSWORDS_DO_NOT_MATCH"), mismatch.output);
        assertTrue(mismatch.output.contains("Run ended: FAILURE"), mismatch.output);
        assertTrue(!mismatch.output.contains("Step NetworkInterface"), "the run stops at the start");
    }
}
