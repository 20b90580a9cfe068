// Stand-in for the installer framework's flow step: the contract every step action keeps.
package oracle.install.commons.flow;

import oracle.install.commons.flow.validation.ValidationException;

public interface Action {

    void initialize(FlowContext flowContext) throws ValidationException;

    void execute(FlowContext flowContext);

    Route transition(FlowContext flowContext);
}
