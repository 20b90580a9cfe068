// Stand-in for the installer framework's flow engine: runs the steps that a flow file lists for an install option.
package oracle.install.commons.flow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.flow.validation.Validator;
import oracle.install.commons.flow.validation.annotation.ValidatorRef;

public class FlowEngine {

    /** The routes on which a flow moves to its next step; any other ends it. */
    private static final Set<String> NEXT_STEP_ROUTES = Set.of("success", "typicalLinux", "typicalWindows", "advanced");

    private final Map<String, List<String[]>> flows = new LinkedHashMap<String, List<String[]>>();

    /**
     * Reads a flow file: one step a line, "OPTION STEP ACTION [validator=CLASS] [condition=CLASS]",
     * in the order the steps run; ACTION "-" stands for a step outside this program.
     */
    public FlowEngine(InputStream flowFile) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(flowFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] fields = line.split("\\s+");
                    flows.computeIfAbsent(fields[0], option -> new ArrayList<String[]>()).add(fields);
                }
            }
        }
    }

    public boolean hasFlow(String name) {
        return flows.containsKey(name);
    }

    public static boolean movesOn(Route route) {
        return NEXT_STEP_ROUTES.contains(route.getName());
    }

    /**
     * Runs the option's steps in order until one leaves on a route that ends the flow, and
     * answers the last route taken.
     */
    public Route run(FlowContext flowContext, String option) throws ValidationException {
        Route route = Route.SUCCESS;
        for (String[] fields : flows.getOrDefault(option, List.of())) {
            String validator = null;
            String condition = null;
            for (int i = 3; i < fields.length; i++) {
                if (fields[i].startsWith("validator=")) {
                    validator = fields[i].substring("validator=".length());
                } else if (fields[i].startsWith("condition=")) {
                    condition = fields[i].substring("condition=".length());
                }
            }
            route = runStep(flowContext, fields[1], (Action) create(fields[2]), (Validator) create(validator),
                (ConditionRoutine) create(condition));
            if (!movesOn(route)) {
                break;
            }
        }
        return route;
    }

    /**
     * Runs one step: condition (MISMATCHED skips it), initialize, execute, the validator (else the
     * action's @ValidatorRef), transition. A step that is skipped or outside this program moves on.
     */
    public Route runStep(FlowContext flowContext, String name, Action action, Validator validator,
            ConditionRoutine condition) throws ValidationException {
        if (condition != null && condition.check(new ConditionContext(flowContext)) == ConditionResult.MISMATCHED) {
            System.out.println("Step " + name + ": skipped");
            return Route.SUCCESS;
        }
        if (action == null) {
            System.out.println("Step " + name + ": outside this program");
            return Route.SUCCESS;
        }
        System.out.println("Step " + name + ": " + action.getClass().getSimpleName());
        action.initialize(flowContext);
        action.execute(flowContext);
        ValidatorRef validatorRef = action.getClass().getAnnotation(ValidatorRef.class);
        if (validator == null && validatorRef != null) {
            validator = (Validator) create(validatorRef.value().getName());
        }
        if (validator != null) {
            validator.validate(flowContext);
        }
        Route route = action.transition(flowContext);
        System.out.println("Step " + name + ": route " + route.getName());
        return route;
    }

    private static Object create(String className) {
        if (className == null || className.equals("-")) {
            return null;
        }
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The flow names a class that cannot be created: " + className, e);
        }
    }
}
