// Stand-in for the installer framework's step condition.
package oracle.install.commons.flow;

public interface ConditionRoutine {

    ConditionResult check(ConditionContext context);
}
