// Stand-in for the installer's root script step helper: its defaults and when the step is shown.
package oracle.install.ivw.common.action;

import oracle.install.commons.base.util.PlatformInfo;
import oracle.install.commons.flow.ConditionContext;
import oracle.install.commons.flow.ConditionResult;
import oracle.install.commons.flow.FlowContext;
import oracle.install.commons.flow.Route;
import oracle.install.ivw.common.bean.RootConfigurationSettings;

public class RootConfigActionHelper {

    /**
     * Fills the blank sudo program and sudo user with their defaults.
     */
    public void initialize(FlowContext flowContext) {
        RootConfigurationSettings settings = flowContext.getBean(RootConfigurationSettings.class);
        if (isBlank(settings.getSudoProgramPath())) {
            settings.setSudoProgramPath("/usr/bin/sudo");
        }
        if (isBlank(settings.getSudoUserName())) {
            settings.setSudoUserName(System.getProperty("user.name"));
        }
    }

    public void execute(FlowContext flowContext) {
        // The settings bean itself holds what the step shows; there is nothing to copy back.
    }

    /**
     * No root script runs on Windows, so the step is skipped there.
     */
    public ConditionResult check(ConditionContext context) {
        if (PlatformInfo.getInstance().isWindows()) {
            return ConditionResult.MISMATCHED;
        }
        return new ConditionResult(Route.SUCCESS);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
