/* Stand-in for the Play-services-style client's activity-scoped task success listener (not served): the success listener under the name the activity path uses. */
package tasks;

public interface DnsOutput extends ServiceClient {
}
