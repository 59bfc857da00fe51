/*
 * Base for clients of a bound remote service that adds an account and a validated scope set on top
 * of ServiceClient. Every constructor funnels into the widest one. That constructor wraps the
 * callbacks, passes the root tag from ClientSettings to the superclass, and copies the account and
 * allowed scopes from the settings. Scope validation runs once, at construction: filterScopes lets
 * a subclass narrow the set, and validateScopes rejects any result that adds a scope. getScopes
 * exposes those scopes only when requiresAccountAccess returns true.
 */
package account.client;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import play.api.Api;
import api.ApiClient;

import apiinternal.BaseConnectionCallbacks;
import apiinternal.BaseConnectionFailedListener;

import apkmanager.stringen.v1.StringTable;

import app.keys.PlayServicesAvailability;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class BaseGmsClient extends ServiceClient implements Api.Client {
    public final Account account;
    public final Set scopes;
    public final ClientSettings clientSettings;

    public BaseGmsClient(Context context, Looper looper, int versionCode, ClientSettings preSettings, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener listener) {
        // Casts the public callback types to the internal ones, so a non-null object that does not
        // implement the internal type fails here with ClassCastException.
        this(context, looper, versionCode, preSettings, (BaseConnectionCallbacks) callbacks, (BaseConnectionFailedListener) listener);
    }

    public BaseGmsClient(Context context, Looper looper, int versionCode, ClientSettings preSettings, BaseConnectionCallbacks callbacks, BaseConnectionFailedListener listener) {
        // Supplies the process-wide ConnectionManager and availability singleton, and rejects null
        // callbacks here, although the widest constructor would accept null and pass it on.
        this(context, looper, ConnectionManager.getInstance(context), PlayServicesAvailability.getInstance(), versionCode, preSettings, (BaseConnectionCallbacks) Preconditions.checkNotNull(callbacks), (BaseConnectionFailedListener) Preconditions.checkNotNull(listener));
    }

    public BaseGmsClient(Context context, Looper looper, ConnectionManager manager, PlayServicesAvailability availability, int versionCode, ClientSettings preSettings, BaseConnectionCallbacks callbacksA, BaseConnectionFailedListener listenerB) {
        // Each non-null callback is wrapped before it reaches the superclass, and a null one stays
        // null; preSettings must be non-null because it is dereferenced here.
        super(context, looper, manager, availability, versionCode, callbacksA == null ? null : new ConnectionCallbacksWrapper(callbacksA), listenerB != null ? new FailListenerCallback(listenerB) : null, preSettings.getRootTag());
        this.clientSettings = preSettings;
        this.account = preSettings.getAccount();
        // validateScopes calls the overridable filterScopes while this object is still under
        // construction, so an override must not rely on subclass fields, which are not yet
        // initialised.
        this.scopes = validateScopes(preSettings.getAllowedScopes());
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    @Override
    public final Set getAllScopes() {
        return this.scopes;
    }

    // Subclasses may narrow the requested scopes.
    public Set filterScopes(Set scopes) {
        return scopes;
    }

    // Filtered scopes must be a subset of the requested ones.
    public final Set validateScopes(Set scopes) {
        Set filtered = this.filterScopes(scopes);
        Iterator iterator = filtered.iterator();
        while (iterator.hasNext()) {
            if (!scopes.contains(iterator.next())) {
                throw new IllegalStateException(StringTable.lookup("").intern());
            }
        }
        return filtered;
    }

    @Override
    public Set getScopes() {
        // Returns the validated scopes only when account access is required; otherwise it returns
        // an immutable empty set.
        return this.requiresAccountAccess() ? this.scopes : Collections.emptySet();
    }

    @Override
    public Executor getCallbackExecutor() {
        // No executor is supplied here; subclasses may override this to provide one.
        return null;
    }
}
