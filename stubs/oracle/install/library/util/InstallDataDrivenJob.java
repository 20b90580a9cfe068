// Stand-in for the library's job base: a job with its context, its record and its status.
package oracle.install.library.util;

import oracle.install.commons.pilot.bean.JobContext;
import oracle.install.commons.pilot.bean.JobStatus;
import oracle.install.commons.util.progress.Status;

public abstract class InstallDataDrivenJob<B, R> {

    private final JobContext jobContext;
    private final JobStatus jobStatus;
    private Status status;

    protected InstallDataDrivenJob(JobContext jobContext, JobStatus jobStatus, String description) {
        this.jobContext = jobContext;
        this.jobStatus = jobStatus;
    }

    public abstract R execImpl() throws Exception;

    public R call() throws Exception {
        return execImpl();
    }

    public JobStatus getJobStatus() {
        return jobStatus;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @SuppressWarnings("unchecked")
    public B getSetupBean() {
        return (B) jobContext.getSetupBean();
    }
}
