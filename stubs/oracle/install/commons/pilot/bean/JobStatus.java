// Stand-in for the installer framework's job record: the settings a job runs with.
package oracle.install.commons.pilot.bean;

public class JobStatus {

    private JobSettings jobSettings;

    public JobSettings getJobSettings() {
        return jobSettings;
    }

    public void setJobSettings(JobSettings jobSettings) {
        this.jobSettings = jobSettings;
    }
}
