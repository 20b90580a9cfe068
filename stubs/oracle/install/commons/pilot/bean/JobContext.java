// Stand-in for the installer framework's job context: carries the setup bean to a job.
package oracle.install.commons.pilot.bean;

public class JobContext {

    private final Object setupBean;

    public JobContext(Object setupBean) {
        this.setupBean = setupBean;
    }

    public Object getSetupBean() {
        return setupBean;
    }
}
