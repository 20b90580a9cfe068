// Stand-in for the installer framework's flow context: the beans a run shares between its steps.
package oracle.install.commons.flow;

import java.util.HashMap;
import java.util.Map;

public class FlowContext {

    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();
    private final FlowControl flowControl;

    public FlowContext(FlowControl flowControl) {
        this.flowControl = flowControl;
    }

    /**
     * Registers a bean under its own class; null is ignored.
     */
    public void addBean(Object bean) {
        if (bean != null) {
            beans.put(bean.getClass(), bean);
        }
    }

    public <T> T getBean(Class<T> beanClass) {
        return beanClass.cast(beans.get(beanClass));
    }

    public FlowControl getFlowControl() {
        return flowControl;
    }
}
