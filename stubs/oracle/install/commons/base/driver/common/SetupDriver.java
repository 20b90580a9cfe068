// Stand-in for the installer framework's setup driver: the one driver of a run.
package oracle.install.commons.base.driver.common;

public abstract class SetupDriver {

    private static SetupDriver instance;

    /**
     * Creates the driver of the given class on the first call and answers it from then on.
     */
    public static synchronized SetupDriver getInstance(Class<? extends SetupDriver> driverClass) {
        if (instance == null) {
            try {
                instance = driverClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + driverClass.getName(), e);
            }
        }
        return instance;
    }

    public static SetupDriver getInstance() {
        return instance;
    }
}
