/*
 * Stand-in for the Play-services-style client's per-API connection (not served; the code also called it
 * internal.WireParseException): one client of a GoogleApi. Calls wait until the client is connected and then run
 * on it in order; a connection failure goes to the activity's callback waiting on the API, else it fails the
 * waiting calls.
 */
package app.api;

import android.os.Bundle;
import android.os.Handler;

import api.ApiClient;

import app.keys.ResultStatus;

import com.google.android.gms.common.api.Status;

import play.api.Api;
import play.api.GoogleApi;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public final class WireParseException implements ApiClient.ConnectionCallbacks, ApiClient.OnConnectionFailedListener {
    /** A call that waits for the client. */
    interface Call {
        void run(Api.Client client);

        void fail(Status status);
    }

    final ApiManager manager;
    final GoogleApi api;
    final Api.Client client;
    final Queue<Call> waiting = new ArrayDeque<>();
    final Map<ListenerHolder.ListenerKey, ListenerUnregistrar> listeners = new HashMap<>();

    WireParseException(ApiManager manager, GoogleApi api) {
        this.manager = manager;
        this.api = api;
        this.client = api.createClient(ApiManager.getHandler(manager).getLooper(), this);
    }

    void run(Call call) {
        if (client.isConnected()) {
            call.run(client);
            return;
        }
        waiting.add(call);
        connect();
    }

    void connect() {
        if (client.isConnectingOrConnected()) {
            return;
        }
        ClientCallbacks callbacks = new ClientCallbacks(manager, client, api.getApiKey());
        if (client.requiresAccountAccess()) {
            Handler handler = ApiManager.getHandler(manager);
            api.createClientHelper(manager.context, handler).connect(callbacks);
        }
        client.connect(callbacks);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        ApiManager.getHandler(manager).post(() -> {
            while (client.isConnected() && !waiting.isEmpty()) {
                waiting.poll().run(client);
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        onSuspended(cause);
    }

    @Override
    public void onConnectionFailed(ResultStatus result) {
        if (!manager.postError(api, result)) {
            deliverFailure(result);
        }
    }

    public void deliverFailure(ResultStatus result) {
        Status status = new Status(result.getStatusCode(), result.getStatusMessage());
        while (!waiting.isEmpty()) {
            waiting.poll().fail(status);
        }
    }

    public void onSuspended(int cause) {
        if (!waiting.isEmpty()) {
            connect();
        }
    }

    /** Nothing waits on the connection any more, so a suspension has nothing to resume. */
    public static boolean isClosed(WireParseException connection) {
        return connection.waiting.isEmpty() && connection.listeners.isEmpty();
    }
}
