/* Stand-in for the Play-services-style client's task success listener (not served). */
package tasks;

public interface ServiceClient {
    void onSuccess(Object result);
}
