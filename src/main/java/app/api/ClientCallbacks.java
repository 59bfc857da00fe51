/*
 * Forwards connection events for one client, identified by key, to the owner's pending callback
 * map, and posts connection results to the owner's handler. onConnected stores the account
 * accessor and scopes. flushPending sends a service request only when the ready flag is set and a
 * token is stored. markReady only sets the flag, so a caller must follow it with flushFor to send
 * a request whose token is already waiting.
 */
package app.api;

import android.util.Log;

import play.api.Api;
import apkmanager.stringen.v1.StringTable;
import account.client.IAccountAccessor;
import account.client.ServiceClient;
import app.keys.ResultStatus;

import java.util.Set;

public final class ClientCallbacks implements ServiceClient.ConnectionProgressListener, ConnectionCallbacks {

    public final ApiManager owner;
    public final Api.Client callbackHolder;
    public final TaskSource key;

    public IAccountAccessor pendingToken;
    public Set scopes;
    public boolean ready;

    public ClientCallbacks(ApiManager owner, Api.Client callbackHolder, TaskSource key) {
        this.owner = owner;
        pendingToken = null;
        scopes = null;
        ready = false;
        this.callbackHolder = callbackHolder;
        this.key = key;
    }

    @Override
    public final void reportError(ResultStatus status) {
        // The callback is looked up by this client's key on every call; if none is registered, the
        // status is dropped.
        WireParseException callback = (WireParseException) ApiManager.getPendingCallbacks(owner).get(key);
        if (callback != null) {
            callback.deliverFailure(status);
        }
    }

    @Override
    public final void onConnectionResult(ResultStatus status) {
        // Posting hands the status to SelectorReadTask on the owner's handler thread rather than
        // handling it on the caller's thread.
        ApiManager.getHandler(owner).post(new SelectorReadTask(this, status));
    }

    @Override
    public final void onConnected(IAccountAccessor accessor, Set scopeSet) {
        // A null accessor or scope set is logged and reported as failure status 4; nothing is
        // stored, so a later flushPending sends nothing.
        if (accessor == null || scopeSet == null) {
            Exception error = new Exception();
            Log.wtf(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), error);
            reportError(new ResultStatus(4));
        } else {
            this.pendingToken = accessor;
            this.scopes = scopeSet;
            // If ready is not yet set, this sends nothing and the stored token waits for markReady
            // followed by flushFor.
            flushPending();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        WireParseException callback = (WireParseException) ApiManager.getPendingCallbacks(owner).get(key);
        if (callback != null) {
            // A closed callback gets failure status 17 instead of the suspension cause.
            if (WireParseException.isClosed(callback)) {
                callback.deliverFailure(new ResultStatus(17));
            } else {
                callback.onSuspended(cause);
            }
        }
    }

    public final void flushPending() {
        // Both conditions are needed because ready comes from markReady and pendingToken from
        // onConnected, which may happen in either order.
        if (ready && pendingToken != null) {
            callbackHolder.requestService(pendingToken, scopes);
        }
    }

    public static Api.Client getCallbackHolder(ClientCallbacks callbacks) { return callbacks.callbackHolder; }
    public static TaskSource getKey(ClientCallbacks callbacks) { return callbacks.key; }
    public static void markReady(ClientCallbacks callbacks, boolean ready) { callbacks.ready = ready; }
    public static void flushFor(ClientCallbacks callbacks) { callbacks.flushPending(); }
}
