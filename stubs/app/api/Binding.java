/* Stand-in for the Play-services-style client's two-argument call (not served): runs an API call on a client, answering to a Result. */
package app.api;

public interface Binding {
    void accept(Object client, Object result);
}
