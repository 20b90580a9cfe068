// Stand-in for the installer framework's condition result: MISMATCHED skips the step, any other names its route.
package oracle.install.commons.flow;

public class ConditionResult {

    public static final ConditionResult MISMATCHED = new ConditionResult(null);

    private final Route route;

    public ConditionResult(Route route) {
        this.route = route;
    }
}
