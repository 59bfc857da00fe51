/* Stand-in for the Play-services-style client's callback of the package-change receiver (not served). */
package app.api;

public interface FailureCallback {
    void onUnavailable();
}
