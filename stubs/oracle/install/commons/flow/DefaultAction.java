// Stand-in for the installer framework's default step action: nothing to prepare, moves on with success.
package oracle.install.commons.flow;

import oracle.install.commons.flow.validation.ValidationException;

public class DefaultAction implements Action {

    @Override
    public void initialize(FlowContext flowContext) throws ValidationException {
    }

    @Override
    public void execute(FlowContext flowContext) {
    }

    @Override
    public Route transition(FlowContext flowContext) {
        return Route.SUCCESS;
    }
}
