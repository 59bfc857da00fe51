package play.api;

import account.client.ClientSettings;
import account.client.Preconditions;
import account.client.ServiceClient;
import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.common.api.GoogleApiActivity;

import java.util.Collections;

import app.api.ApiConnectionHandler;
import app.api.ApiManager;
import internal.DefaultRequestSettings;
import app.api.FeatureRequest;
import internal.InternalClient;
import app.api.KeyedResultHolder;
import app.api.ListenerHolder;
import app.api.RegistrationRequest;
import internal.RequestSettings;
import app.api.TaskLifecycleCallback;
import app.api.TaskSource;
import app.api.WireParseException;
import api.ApiClient;

import tasks.Result;
import tasks.TaskBase;

public abstract class GoogleApi {

    /**
     * Request settings and looper used by the API.
     */
    public static class Settings {

        public static final Settings DEFAULT;
        public final RequestSettings settings;
        public final Looper looper;

        public Settings(RequestSettings requestSettings, Account account, Looper looper) {
            this.settings = requestSettings;
            this.looper = looper;
        }

        public Settings(RequestSettings requestSettings, Account account, Looper looper, SettingsAccess settingsAccess) {
            this(requestSettings, null, looper);
        }

        public static class Builder {
            
            public RequestSettings settings;
            public Looper looper;
            
            public Settings build() {
                if(this.settings == null) {
                    this.settings = new DefaultRequestSettings();
                }

                if(this.looper == null) {
                    this.looper = Looper.getMainLooper();
                }

                return new Settings(this.settings, null, this.looper, null);
            }

        }

        static {
            DEFAULT = new Builder().build();
        }

    }

    public final Api api;
    public final Api.ApiOptions apiOptions;
    public final Looper looper;
    public final TaskSource apiKey;
    public final ApiClient clientHelper;
    public final int clientVersion;
    public final RequestSettings settings;
    public final String attributionTag;
    public final ApiManager manager;
    public final Context appContext;

    public GoogleApi(Activity sessionActivity, Api api, Api.ApiOptions apiOptions, Settings clientSettings) {
        this(sessionActivity, sessionActivity, api, apiOptions, clientSettings);
    }

    public GoogleApi(Context context, Activity sessionActivity, Api api, Api.ApiOptions apiOptions, Settings clientSettings) {
        Preconditions.checkNotNullWithMessage(context, StringTable._se_v1("").intern());
        Preconditions.checkNotNullWithMessage(api, StringTable._se_v1("").intern());
        Preconditions.checkNotNullWithMessage(clientSettings, StringTable._se_v1("").intern());
        this.appContext = (Context)Preconditions.checkNotNullWithMessage(context.getApplicationContext(), StringTable._se_v1("").intern());
        String attributionTag = Build.VERSION.SDK_INT >= 30 ? context.getAttributionTag() : this.getLegacyAttributionTag(context);
        this.attributionTag = attributionTag;
        this.api = api;
        this.apiOptions = apiOptions;
        this.looper = clientSettings.looper;
        TaskSource apiKey = TaskSource.of(api, apiOptions, attributionTag);
        this.apiKey = apiKey;
        this.clientHelper = new KeyedResultHolder(this);
        this.manager = ApiManager.getInstance(this.appContext);
        this.clientVersion = this.manager.nextClientVersion();
        this.settings = clientSettings.settings;
        if(sessionActivity != null && !(sessionActivity instanceof GoogleApiActivity) && Looper.myLooper() == Looper.getMainLooper()) {
            // Created on the main thread from an activity other than GoogleApiActivity
            TaskLifecycleCallback.attachTask(sessionActivity, this.manager, apiKey);
        }

        manager.registerApi(this);
    }

    public GoogleApi(Context context, Api api, Api.ApiOptions apiOptions, Settings clientSettings) {
        this(context, null, api, apiOptions, clientSettings);
    }

    public ClientSettings.ClientSettingsBuilder buildClientSettings() {
        ClientSettings.ClientSettingsBuilder settingsBuilder = new ClientSettings.ClientSettingsBuilder();
        settingsBuilder.setAccount(null);
        settingsBuilder.addScopes(Collections.EMPTY_SET);
        settingsBuilder.setRootTag(appContext.getClass().getName());
        settingsBuilder.setCallingPackage(appContext.getPackageName());
        return settingsBuilder;
    }

    public TaskBase doBestEffortWrite(FeatureRequest featureRequest) {
        return this.doExecute('\u0002', featureRequest);
    } 

    public TaskBase doRead(FeatureRequest featureRequest) {
        return this.doExecute('\u0000', featureRequest);
    } 

    public TaskBase registerListener(RegistrationRequest registrationRequest) {
        Preconditions.checkNotNull(registrationRequest);
        ListenerHolder.ListenerKey listenerKey = registrationRequest.registration.getListenerKey();
        String string = StringTable._se_v1("").intern();
        Preconditions.checkNotNullWithMessage(listenerKey, string);
        Preconditions.checkNotNullWithMessage(registrationRequest.unregistration.getListenerKey(), string);
        return this.manager.registerListener(this, registrationRequest.registration, registrationRequest.unregistration, registrationRequest.completionRunnable);
    }

    public TaskBase cancelTask(ListenerHolder.ListenerKey listenerKey, int n) {
        Preconditions.checkNotNullWithMessage(listenerKey, StringTable._se_v1("").intern());
        return this.manager.unregisterListener(this, listenerKey, n);
    } 

    public String getLegacyAttributionTag(Context context) {
        return null;
    } 

    public final TaskSource getApiKey() {
        return this.apiKey;
    }

    public String getAttributionTag() {
        return this.attributionTag;
    }

    public final int getClientVersion() {
        return this.clientVersion;
    }

    public final Api.Client createClient(Looper looper, WireParseException wireParseException) {
        ClientSettings clientSettings = this.buildClientSettings().build();
        Api.AbstractClientBuilder clientBuilder = (Api.AbstractClientBuilder)Preconditions.checkNotNull(this.api.getBuilder());
        Api.Client client = clientBuilder.createClient(this.appContext, looper, clientSettings, this.apiOptions, wireParseException, wireParseException);
        String attributionTag = this.getAttributionTag();
        if(attributionTag != null && client instanceof ServiceClient) {
            ((ServiceClient)client).setSessionId(attributionTag);
        }

        if(attributionTag != null && client instanceof InternalClient) {
            android.support.v4.media.a_2.a(client);
            throw null;
        }

        return client;
    }

    public final ApiConnectionHandler createClientHelper(Context context, Handler handler) {
        return new ApiConnectionHandler(context, handler, this.buildClientSettings().build());
    }

    public final TaskBase doExecute(int actionCode, FeatureRequest featureRequest) {
        Result result = new Result();
        RequestSettings requestSettings = this.settings;
        this.manager.execute(this, actionCode, featureRequest, result, requestSettings);
        return result.getTask();

    }
    
}
