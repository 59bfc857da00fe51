/* Stand-in for the Play-services-style client's activity-scoped task success listener (not served). */
package tasks;

public interface DnsOutput {
    void onSuccess(Object result);
}
