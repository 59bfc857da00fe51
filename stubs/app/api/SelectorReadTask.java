/*
 * Stand-in for the Play-services-style client's handling of a client's connection result (not served): on success
 * the client is asked for its service (after sign-in when it needs an account), else the API's connection fails.
 */
package app.api;

import app.keys.ResultStatus;

import play.api.Api;

public final class SelectorReadTask implements Runnable {
    private final ClientCallbacks callbacks;
    private final ResultStatus status;

    public SelectorReadTask(ClientCallbacks callbacks, ResultStatus status) {
        this.callbacks = callbacks;
        this.status = status;
    }

    @Override
    public void run() {
        WireParseException connection = ApiManager.getPendingCallbacks(callbacks.owner).get(ClientCallbacks.getKey(callbacks));
        if (connection == null) {
            return;
        }
        if (!status.isSuccess()) {
            connection.deliverFailure(status);
            return;
        }
        ClientCallbacks.markReady(callbacks, true);
        Api.Client client = ClientCallbacks.getCallbackHolder(callbacks);
        if (client.requiresAccountAccess()) {
            ClientCallbacks.flushFor(callbacks);
        } else {
            client.requestService(null, client.getAllScopes());
        }
    }
}
