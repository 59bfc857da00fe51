/*
 * Drives a bound-service connection through numbered states kept under stateLock: connect moves to
 * state 2, setStateInternal binds or unbinds through the ConnectionManager, and state 4 stores the
 * service interface that getRemoteServiceChecked hands out. Once a remote service is set,
 * requestService builds a GetServiceRequest from the subclass hooks and registers it under
 * serviceLock. Asynchronous outcomes are posted as Handler messages stamped with
 * connectionCounter, which disconnect and rebinding advance. Subclasses supply the executor,
 * action, class name, minimum version, account and scopes, while static helpers let other code
 * read and set the shared fields.
 */
package account.client;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import app.keys.KeyedValue;
import app.keys.PlayServicesUtil;
import app.keys.ResultStatus;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ServiceClient {
    /**
     * Shared zero-length array used as the required features of every request and as the default
     * optional features.
     */
    public static final KeyedValue[] EMPTY_FEATURES = new KeyedValue[0];
    public static final String[] DESCRIPTORS = {StringTable._se_v1("").intern(), StringTable._se_v1("").intern()};
    /**
     * Set only by disconnectWithEndpoint and read back by getResolvedEndpoint; volatile so readers
     * on other threads see the latest value.
     */
    public volatile String endpointName = null;
    /**
     * Guards connectionState and serviceInterface; setStateInternal holds it for the whole
     * transition, including the bind and unbind calls.
     */
    public final Object stateLock = new Object();
    /**
     * Guards remoteService, which disconnect clears and requestService reads before registering.
     */
    public final Object serviceLock = new Object();
    /**
     * Entries are cast to PendingTask; disconnect clears each result and empties the list while
     * synchronized on the list itself.
     */
    public final ArrayList pendingCallbacks = new ArrayList();
    /**
     * Starts at 1, the state disconnect returns to; 2 and 3 count as connecting, 4 as connected,
     * and 5 makes getRemoteServiceChecked throw DeadObjectException.
     */
    public int connectionState = 1;
    public ResultStatus connectionResult = null;
    public boolean restarting = false;
    public volatile BindRequest currentConnectionInfo = null;
    /**
     * Generation number stamped into handler messages and callbacks; disconnect and a rebind over
     * an existing listener increment it, so work created before then carries an older value.
     */
    public AtomicInteger connectionCounter = new AtomicInteger(0);
    public final Context context;
    public final Looper looper;
    public final ConnectionManager connectionFactory;
    public final PlayServicesUtil apiInfo;
    public final Handler handler;
    public final int clientVersion;
    public final ConnectionCallbacks connectionCallbacks;
    public final OnConnectionFailedListener connectionFailedListener;
    /**
     * Assigned only in setStateInternal, which accepts a non-null interface only together with
     * state 4.
     */
    public IInterface serviceInterface;
    public RemoteServiceInterface remoteService;
    public ConnectionListener serviceConnection;
    public ConnectionSpec connectionSpec;
    public volatile String sessionId;
    /**
     * When non-null, replaces the context class name reported by getCallingClassName.
     */
    public final String overrideClassName;
    public long connectedTime;
    public long resultTime;
    public int resultCode;
    public long lastErrorTime;
    public int lastErrorCode;
    public ConnectionProgressListener connectionProgressListener;

    /**
     * Checks the context, looper, connection manager and utility with Preconditions before storing
     * each; the callbacks, failure listener and override class name may be null. The handler is
     * created with the given looper.
     */
    public ServiceClient(Context context, Looper looper, ConnectionManager connectionManager, PlayServicesUtil playServicesUtil, int i, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener, String str) {
        Preconditions.checkNotNullWithMessage(context, StringTable._se_v1("").intern());
        this.context = context;
        Preconditions.checkNotNullWithMessage(looper, StringTable._se_v1("").intern());
        this.looper = looper;
        Preconditions.checkNotNullWithMessage(connectionManager, StringTable._se_v1("").intern());
        this.connectionFactory = connectionManager;
        Preconditions.checkNotNullWithMessage(playServicesUtil, StringTable._se_v1("").intern());
        this.apiInfo = playServicesUtil;
        this.handler = new ConnectionHandler(this, looper);
        this.clientVersion = i;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = onConnectionFailedListener;
        this.overrideClassName = str;
    }

    public abstract Executor getCallbackExecutor();

    public abstract String getServiceAction();

    public abstract String getServiceClassName();

    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder iBinder);

    public abstract Account getAccount();

    public abstract Set getScopes();

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Only succeeds while connected with a spec in place; otherwise it throws a RuntimeException
     * rather than returning null.
     */
    public String getEndpointName() {
        if (isConnected() && this.connectionSpec != null) {
            return this.connectionSpec.getServiceName();
        }
        throw new RuntimeException(StringTable._se_v1("").intern());
    }

    public String getResolvedEndpoint() {
        return this.endpointName;
    }

    public Bundle getServiceBundle() {
        return new Bundle();
    }

    public Bundle getGetServiceExtras() {
        return null;
    }

    public String getServicePackage() {
        return null;
    }

    public boolean isAutoResolutionAllowed() {
        return false;
    }

    public boolean requiresGooglePlayServices() {
        return true;
    }

    public boolean usesAccountLookup() {
        return false;
    }

    public final Context getContext() {
        return this.context;
    }

    public int getClientVersion() {
        return this.clientVersion;
    }

    /**
     * Stores the listener, then state 2 makes setStateInternal build a non-explicit spec and start
     * binding.
     */
    public void connect(ConnectionProgressListener connectionProgressListener) {
        Preconditions.checkNotNullWithMessage(connectionProgressListener, StringTable._se_v1("").intern());
        this.connectionProgressListener = connectionProgressListener;
        setStateInternal(2, null);
    }

    /**
     * Posts message 6 with the current counter as arg1 and the given reason as arg2;
     * requestService uses reason 3 when the remote object has died.
     */
    public void sendDisconnectedMessage(int i) {
        Handler handler = this.handler;
        AtomicInteger atomicInteger = this.connectionCounter;
        handler.sendMessage(handler.obtainMessage(6, atomicInteger.get(), i));
    }

    /**
     * The default only notes the time; overrides run inside setStateInternal while stateLock is
     * held.
     */
    public void onServiceConnected(IInterface iInterface) {
        this.connectedTime = System.currentTimeMillis();
    }

    /**
     * Stores the status code and time of the latest result, while recordLastError keeps failure
     * reasons separately.
     */
    public void recordConnectionResult(ResultStatus connectionResult) {
        this.resultCode = connectionResult.getStatusCode();
        this.resultTime = System.currentTimeMillis();
    }

    public void recordLastError(int failReason) {
        this.lastErrorCode = failReason;
        this.lastErrorTime = System.currentTimeMillis();
    }

    /**
     * Wraps the result in a ServiceConnectionCheck and posts it as message 1, using the
     * caller-supplied counter value as arg1 rather than the current one.
     */
    public void postServiceCallback(int statusCode, IBinder binder, Bundle bundle, int counter) {
        ServiceConnectionCheck serviceConnectionCheck = new ServiceConnectionCheck(this, statusCode, binder, bundle);
        this.handler.sendMessage(this.handler.obtainMessage(1, counter, -1, serviceConnectionCheck));
    }

    /**
     * Advances the counter first so anything stamped afterwards differs from earlier work, then
     * clears pending results, drops the remote service and moves to state 1, which unbinds if a
     * listener exists.
     */
    public void disconnect() {
        this.connectionCounter.incrementAndGet();
        synchronized (this.pendingCallbacks) {
            int size = this.pendingCallbacks.size();
            for (int i = 0; i < size; i++) {
                ((PendingTask) this.pendingCallbacks.get(i)).clearResult();
            }
            this.pendingCallbacks.clear();
        }
        synchronized (this.serviceLock) {
            this.remoteService = null;
        }
        setStateInternal(1, null);
    }

    public void disconnectWithEndpoint(String endpointName) {
        this.endpointName = endpointName;
        disconnect();
    }

    /**
     * Posts message 7 carrying an ErrorMessage; setStateInternal uses code 16 here when binding
     * fails.
     */
    public final void postFailureMessage(int errorCode, Bundle extras, int connectionCounterReceiver) {
        ErrorMessage errorMessage = new ErrorMessage(this, errorCode, extras);
        this.handler.sendMessage(this.handler.obtainMessage(7, connectionCounterReceiver, -1, errorMessage));
    }

    public boolean isConnected() {
        boolean z;
        synchronized (this.stateLock) {
            z = this.connectionState == 4;
        }
        return z;
    }

    /**
     * Unlike isConnected, this is false in state 4; only states 2 and 3 count.
     */
    public boolean isConnectingOrConnected() {
        boolean z;
        synchronized (this.stateLock) {
            z = this.connectionState == 2 || this.connectionState == 3;
        }
        return z;
    }

    public boolean requiresAccountAccess() {
        return false;
    }

    public class ResolutionCallbacks implements ConnectionProgressListener {
        public ResolutionCallbacks() {
        }

        /**
         * On success asks for the service with no account accessor and the subclass scopes; on
         * failure forwards the result to the failure listener, or drops it if none was given.
         */
        @Override
        public final void onConnectionResult(ResultStatus result) {
            if (result.isSuccess()) {
                ServiceClient.this.requestService(null, ServiceClient.this.getScopes());
            } else if (ServiceClient.this.connectionFailedListener != null) {
                ServiceClient.this.connectionFailedListener.onConnectionFailed(result);
            }
        }
    }

    public final void setStateInternal(int connectionState, IInterface serviceInterface) {
        // State 4 needs a service interface and every other state needs null; for example (1,
        // null) passes but (4, null) does not.
        Preconditions.checkArgument((connectionState == 4) == (serviceInterface != null));
        synchronized (this.stateLock) {
            this.connectionState = connectionState;
            this.serviceInterface = serviceInterface;
            switch (connectionState) {
                // Unbinds with the same package, service name, flags and caller name used to bind,
                // then forgets the listener, so a second move to state 1 does nothing.
                case 1:
                    ConnectionListener connectionListener = this.serviceConnection;
                    if (connectionListener != null) {
                        String packageName = this.connectionSpec.getPackageName();
                        Preconditions.checkNotNull(packageName);
                        this.connectionFactory.unbindService(packageName, this.connectionSpec.getServiceName(), 4225, connectionListener, getCallingClassName(), this.connectionSpec.isExplicit());
                        this.serviceConnection = null;
                        return;
                    }
                    return;
                // Entering state 2 or 3 while a listener still exists unbinds it first and
                // increments the counter, so the new listener below gets a fresh generation.
                case 2:
                case 3:
                    ConnectionListener connectionListener2 = this.serviceConnection;
                    if (connectionListener2 != null && this.connectionSpec != null) {
                        Log.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + this.connectionSpec.getPackageName() + StringTable._se_v1("").intern() + this.connectionSpec.getServiceName());
                        String packageName2 = this.connectionSpec.getPackageName();
                        Preconditions.checkNotNull(packageName2);
                        this.connectionFactory.unbindService(packageName2, this.connectionSpec.getServiceName(), 4225, connectionListener2, getCallingClassName(), this.connectionSpec.isExplicit());
                        this.connectionCounter.incrementAndGet();
                    }
                    this.serviceConnection = new ConnectionListener(this, this.connectionCounter.get());
                    // State 3 with a service package builds an explicit spec from this app's
                    // package name and getServicePackage; any other case uses the default and
                    // subclass actions, non-explicit, with isVersionSupported as the last flag.
                    this.connectionSpec = (this.connectionState != 3 || getServicePackage() == null) ? new ConnectionSpec(getDefaultServiceAction(), getServiceAction(), false, 4225, isVersionSupported()) : new ConnectionSpec(this.context.getPackageName(), getServicePackage(), true, 4225, false);
                    // Explicit binding is refused when the minimum version is below 17895000; for
                    // example 17894999 throws with the package name appended.
                    if (this.connectionSpec.isExplicit() && getMinApkVersion() < 17895000) {
                        String packageName3 = this.connectionSpec.getPackageName();
                        throw new IllegalStateException(StringTable._se_v1("").intern().concat(String.valueOf(packageName3)));
                    }
                    String packageName4 = this.connectionSpec.getPackageName();
                    Preconditions.checkNotNull(packageName4);
                    // A false return from bindWithExecutor logs and posts failure 16 stamped with
                    // the current counter instead of throwing, leaving the state at 2 or 3.
                    if (!this.connectionFactory.bindWithExecutor(new ServiceIdentity(this.connectionSpec.getServiceName(), packageName4, 4225, this.connectionSpec.isExplicit()), this.serviceConnection, getCallingClassName(), getCallbackExecutor())) {
                        Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + this.connectionSpec.getPackageName() + StringTable._se_v1("").intern() + this.connectionSpec.getServiceName());
                        postFailureMessage(16, null, this.connectionCounter.get());
                    }
                    return;
                case 4:
                    Preconditions.checkNotNull(serviceInterface);
                    onServiceConnected(serviceInterface);
                    return;
            }
        }
    }

    /**
     * Builds a request whose first constructor argument is 6, carrying this client's version, the
     * Play services version and the session id, then fills in package, extras, scopes, account and
     * features before registering it.
     */
    public void requestService(IAccountAccessor iAccountAccessor, Set set) {
        Bundle serviceBundle = getServiceBundle();
        String str = this.sessionId;
        int i = PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION;
        Scope[] scopeArr = GetServiceRequest.EMPTY_SCOPES;
        KeyedValue[] features = GetServiceRequest.EMPTY_FEATURES;
        GetServiceRequest getServiceRequest = new GetServiceRequest(6, this.clientVersion, i, null, null, scopeArr, new Bundle(), null, features, features, true, 0, false, str);
        getServiceRequest.callingPackage = this.context.getPackageName();
        getServiceRequest.extras = serviceBundle;
        // A null scope set leaves the empty default scopes in place.
        if (set != null) {
            getServiceRequest.scopes = (Scope[]) set.toArray(new Scope[0]);
        }
        // Account-access clients always send an account, falling back to a fixed account built
        // from constant strings when getAccount returns null; lookup-only clients send whatever
        // getAccount returns, null included.
        if (requiresAccountAccess()) {
            Account account = getAccount();
            if (account == null) {
                account = new Account(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            }
            getServiceRequest.account = account;
            if (iAccountAccessor != null) {
                getServiceRequest.serviceBinder = iAccountAccessor.asBinder();
            }
        } else if (usesAccountLookup()) {
            getServiceRequest.account = getAccount();
        }
        // Required features are always empty here; optional ones come from getDefaultFeatures,
        // which subclasses may override.
        getServiceRequest.requiredFeatures = EMPTY_FEATURES;
        getServiceRequest.optionalFeatures = getDefaultFeatures();
        if (shouldNotifyConnectionInfo()) {
            getServiceRequest.notifyProgress = true;
        }
        try {
            // Registering under serviceLock keeps disconnect from clearing remoteService midway;
            // with no remote service the request is only logged and dropped.
            synchronized (this.serviceLock) {
                if (this.remoteService != null) {
                    this.remoteService.registerCallback(new ResultCallbacks(this, this.connectionCounter.get()), getServiceRequest);
                } else {
                    Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
                }
            }
        } catch (DeadObjectException e) {
            Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), e);
            sendDisconnectedMessage(3);
        } catch (SecurityException e2) {
            throw e2;
        } catch (RemoteException | RuntimeException e3) {
            Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), e3);
            postServiceCallback(8, null, null, this.connectionCounter.get());
        }
    }

    public KeyedValue[] getDefaultFeatures() {
        return EMPTY_FEATURES;
    }

    /**
     * Returns null until setConnectionInfo stores a BindRequest, so callers must handle null as
     * well as an empty array.
     */
    public final KeyedValue[] getAvailableFeatures() {
        BindRequest bindRequest = this.currentConnectionInfo;
        if (bindRequest == null) {
            return null;
        }
        return bindRequest.features;
    }

    public String getDefaultServiceAction() {
        return StringTable._se_v1("").intern();
    }

    public void runCallback(StatusCallback callback) {
        callback.onStatusChanged();
    }

    public static boolean isServiceAvailable(ServiceClient serveClient) {
        // True only if not restarting, both class name and service package are non-empty, and the
        // class loads through Class.forName; a missing class gives false.
        if (serveClient.restarting || TextUtils.isEmpty(serveClient.getServiceClassName())) {
            return false;
        }
        if (TextUtils.isEmpty(serveClient.getServicePackage())) {
            return false;
        }
        try {
            Class.forName(serveClient.getServiceClassName());
            return true;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }

    public final String getCallingClassName() {
        // Falls back to the runtime class of the context, not the declared Context type.
        return this.overrideClassName == null ? this.context.getClass().getName() : this.overrideClassName;
    }

    public boolean shouldNotifyConnectionInfo() {
        return false;
    }

    /**
     * State 5 throws DeadObjectException, and any state other than 4 makes checkConnected throw
     * IllegalStateException; sneakyThrow rethrows the checked exception unwrapped.
     */
    public final IInterface getRemoteServiceChecked() {
        try {
            IInterface iInterface;
            synchronized (this.stateLock) {
                if (this.connectionState == 5) {
                    throw new DeadObjectException();
                }
                checkConnected();
                iInterface = this.serviceInterface;
                Preconditions.checkNotNullWithMessage(iInterface, StringTable._se_v1("").intern());
            }
            return iInterface;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void checkConnected() {
        if (!isConnected()) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
    }

    // Rethrows checked exceptions such as DeadObjectException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public boolean hasConnectionInfo() {
        return this.currentConnectionInfo != null;
    }

    /**
     * Like getAvailableFeatures, this gives null until connection info has been stored.
     */
    public ConnectedAccount getCurrentAccountInfo() {
        BindRequest bindRequest = this.currentConnectionInfo;
        if (bindRequest == null) {
            return null;
        }
        return bindRequest.connectedAccount;
    }

    /**
     * For example 211700000 returns true and 211699999 returns false; the result becomes the last
     * argument of the non-explicit spec.
     */
    public boolean isVersionSupported() {
        return getMinApkVersion() >= 211700000;
    }

    public static void setConnectionResult(ServiceClient serveClient, ResultStatus connectionResult) {
        serveClient.connectionResult = connectionResult;
    }

    public static boolean isRestarting(ServiceClient serveClient) {
        return serveClient.restarting;
    }

    public static ConnectionCallbacks getConnectionCallbacks(ServiceClient serveClient) {
        return serveClient.connectionCallbacks;
    }

    public static OnConnectionFailedListener getConnectionFailedListener(ServiceClient serveClient) {
        return serveClient.connectionFailedListener;
    }

    public static Object getServiceLock(ServiceClient serveClient) {
        return serveClient.serviceLock;
    }

    // The passed service interface is not used; the state is set without one.
    public static void setState(ServiceClient serveClient, int connectionState, IInterface remoteServiceChecked) {
        serveClient.setStateInternal(connectionState, null);
    }

    public static void setRemoteService(ServiceClient serveClient, RemoteServiceInterface remoteService) {
        serveClient.remoteService = remoteService;
    }

    /**
     * Reads the state under the lock, then posts message 4, or message 5 with restarting set if
     * the state was 3; either way arg1 is the current counter and arg2 is 16.
     */
    public static void postConnectionLost(ServiceClient serveClient, int receiver) {
        int i;
        synchronized (serveClient.stateLock) {
            i = serveClient.connectionState;
        }
        int i2 = 4;
        if (i == 3) {
            serveClient.restarting = true;
            i2 = 5;
        }
        Handler handler = serveClient.handler;
        handler.sendMessage(handler.obtainMessage(i2, serveClient.connectionCounter.get(), 16));
    }

    public static ArrayList getPendingCallbacks(ServiceClient serveClient) {
        return serveClient.pendingCallbacks;
    }

    /**
     * Stores the connection info and, only when shouldNotifyConnectionInfo is true, pushes its
     * account, or null when none is attached, to the global client state; bindRequest must be
     * non-null in that case.
     */
    public static void setConnectionInfo(ServiceClient serveClient, BindRequest bindRequest) {
        serveClient.currentConnectionInfo = bindRequest;
        if (serveClient.shouldNotifyConnectionInfo()) {
            ConnectedAccount connectedAccount = bindRequest.connectedAccount;
            GlobalClientState.getInstance().setAccount(connectedAccount == null ? null : connectedAccount.getAccount());
        }
    }

    /**
     * Compare-and-set on the state: holding stateLock across the check and the transition stops
     * another thread from changing it in between, and a mismatch returns false with nothing
     * changed.
     */
    public static boolean setStateIfCurrent(ServiceClient serveClient, int connectionState, int i, IInterface remoteServiceChecked) {
        synchronized (serveClient.stateLock) {
            if (serveClient.connectionState != connectionState) {
                return false;
            }
            serveClient.setStateInternal(i, remoteServiceChecked);
            return true;
        }
    }

    public static ResultStatus getConnectionResult(ServiceClient serveClient) {
        return serveClient.connectionResult;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int i);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ResultStatus connectionResult);
    }

    public interface StatusCallback {
        void onStatusChanged();
    }

    public interface ConnectionProgressListener {
        void onConnectionResult(ResultStatus connectionResult);
    }
}
