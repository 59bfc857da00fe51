/*
 * Describes an API as a name, a builder that makes its client, and a key. The builder's
 * createClient passes its arguments unchanged to buildClient, which throws unless a subclass
 * overrides it. The Client interface lists the connection, scope, endpoint and feature queries a
 * built client must answer, and ApiOptions supplies one shared NoOptions value for APIs that take
 * no options.
 */
package play.api;

import account.client.ClientSettings;
import account.client.IAccountAccessor;
import account.client.Preconditions;
import account.client.ServiceClient;
import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import apiinternal.BaseConnectionCallbacks;
import apiinternal.BaseConnectionFailedListener;
import app.keys.KeyedValue;

import apkmanager.stringen.v1.StringTable;

import java.util.Set;

/**
 * Describes an API by its name, client builder and client key.
 */
public final class Api {

    public final AbstractClientBuilder builder;
    public final String name;
    public final ClientKey key;

    public Api(String name, AbstractClientBuilder builder, ClientKey key) {
        // Builder and key must be non-null, but name is stored without a check, so it may be null.
        Preconditions.checkNotNullWithMessage(builder, StringTable._se_v1("").intern());
        Preconditions.checkNotNullWithMessage(key, StringTable._se_v1("").intern());
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public final AbstractClientBuilder getBuilder() {
        return builder;
    }

    public final String getName() {
        return this.name;
    }

    public static abstract class AbstractClientBuilder extends BuilderBase {

        /**
         * Callers use this entry point, and subclasses only need to replace buildClient because
         * every argument is forwarded as is.
         */
        public Client createClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener failedListener) {
            return buildClient(context, looper, clientSettings, options, connectionCallbacks, failedListener);
        }

        public Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, BaseConnectionCallbacks player, BaseConnectionFailedListener serviceInterface) {
            // The default refuses to build, so a subclass that does not override buildClient makes
            // every createClient call throw.
            throw new UnsupportedOperationException(StringTable._se_v1("").intern());
        }

    }

    public static abstract class AnyClientKey {

    }

    /**
     * Declares no fields or equals, so two keys are equal only when they are the same instance.
     */
    public static final class ClientKey extends AnyClientKey {
        
    }

    /**
     * Marker for API clients.
     */
    public interface AnyClient {
    }

    public static interface Client extends AnyClient {
        public boolean isConnected();
        public void connect(ServiceClient.ConnectionProgressListener listener);
        public void runCallback(ServiceClient.StatusCallback callback);
        public void requestService(IAccountAccessor iaa, Set set);
        public void disconnect();
        public void disconnectWithEndpoint(String s);
        public boolean isConnectingOrConnected();
        public Set getScopes();
        public int getMinApkVersion();
        public KeyedValue[] getAvailableFeatures();
        public String getEndpointName();
        public String getResolvedEndpoint();
        public boolean requiresAccountAccess();
        public boolean requiresGooglePlayServices();
        public Set getAllScopes();
    }

    public static interface ApiOptions {
        /**
         * Interface fields are implicitly static and final, so every user shares this one
         * instance; its constructor ignores the null it is given.
         */
        public final NoOptions NO_OPTIONS = new NoOptions(null);

        static final class NoOptions implements ApiOptions {
            public NoOptions(AppState2 appstate) {
                
            }
        }
    }

    public static abstract class BuilderBase {

    }    
 
}
