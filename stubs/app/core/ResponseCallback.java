// Stand-in for the attribution SDK's receiver of a job's answer.
package app.core;

public interface ResponseCallback {
    void onResponse(JobResult result);
}
