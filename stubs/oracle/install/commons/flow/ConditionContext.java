// Stand-in for the installer framework's condition context.
package oracle.install.commons.flow;

public class ConditionContext {

    private final FlowContext flowContext;

    public ConditionContext(FlowContext flowContext) {
        this.flowContext = flowContext;
    }

    public FlowContext getFlowContext() {
        return flowContext;
    }
}
