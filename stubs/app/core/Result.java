// Stand-in for the attribution SDK's network result: a job answer, successful when it carries no error.
package app.core;

public class Result {
    public final JobResult response;

    public Result(JobResult response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response != null && response.getError() == null;
    }

    public JobResult getResponse() {
        return response;
    }
}
