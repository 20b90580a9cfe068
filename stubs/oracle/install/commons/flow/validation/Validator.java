// Stand-in for the installer framework's step validator.
package oracle.install.commons.flow.validation;

import oracle.install.commons.flow.FlowContext;

public interface Validator {

    void validate(FlowContext flowContext) throws ValidationException;
}
