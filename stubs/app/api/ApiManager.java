/*
 * Stand-in for the Play-services-style client's API manager (not served), with the members the code calls: one
 * connection (WireParseException) per API key, on which GoogleApi's calls and listener registrations run; the
 * lifecycle callbacks that wait on resolutions; and the failures and resolutions they report.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArraySet;

import apkmanager.stringen.v1.StringTable;

import app.keys.ResultStatus;

import com.google.android.gms.common.api.Status;

import internal.RequestSettings;

import play.api.Api;
import play.api.GoogleApi;

import tasks.Result;
import tasks.TaskBase;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiManager {
    public static final Status cancelStatus = new Status(4, StringTable._se_v1("").intern());
    public static ApiManager instance;

    final Context context;
    private final Handler handler;
    private final AtomicInteger clientVersions = new AtomicInteger();
    private final Map<TaskSource, WireParseException> connections = new ConcurrentHashMap<>();
    private final Set<TaskLifecycleCallback> callbacks = new ArraySet<>();

    public ApiManager(Context context, Looper looper) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
    }

    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiManager(context, Looper.getMainLooper());
        }
        return instance;
    }

    public static Map<TaskSource, WireParseException> getPendingCallbacks(ApiManager manager) {
        return manager.connections;
    }

    public static Handler getHandler(ApiManager manager) {
        return manager.handler;
    }

    public int nextClientVersion() {
        return clientVersions.incrementAndGet();
    }

    public void registerApi(GoogleApi api) {
        handler.post(() -> connectionFor(api));
    }

    private WireParseException connectionFor(GoogleApi api) {
        WireParseException connection = connections.get(api.getApiKey());
        if (connection == null) {
            connection = new WireParseException(this, api);
            connections.put(api.getApiKey(), connection);
        }
        return connection;
    }

    public void execute(GoogleApi api, int actionCode, FeatureRequest request, Result result, RequestSettings settings) {
        handler.post(() -> connectionFor(api).run(new WireParseException.Call() {
            @Override
            public void run(Api.Client client) {
                request.execute(client, result);
            }

            @Override
            public void fail(Status status) {
                result.setFailure(settings.getException(status));
            }
        }));
    }

    public TaskBase registerListener(GoogleApi api, ListenerRegistrar registrar, ListenerUnregistrar unregistrar, Runnable completion) {
        Result result = new Result();
        handler.post(() -> {
            WireParseException connection = connectionFor(api);
            connection.listeners.put(registrar.getListenerKey(), unregistrar);
            connection.run(new WireParseException.Call() {
                @Override
                public void run(Api.Client client) {
                    registrar.registerListener(client, result);
                    completion.run();
                }

                @Override
                public void fail(Status status) {
                    connection.listeners.remove(registrar.getListenerKey());
                    result.setFailure(api.settings.getException(status));
                }
            });
        });
        return result.getTask();
    }

    public TaskBase unregisterListener(GoogleApi api, ListenerHolder.ListenerKey key, int requestCode) {
        Result result = new Result();
        handler.post(() -> {
            WireParseException connection = connectionFor(api);
            ListenerUnregistrar unregistrar = connection.listeners.remove(key);
            if (unregistrar == null) {
                result.setFailure(api.settings.getException(new Status(requestCode, StringTable._se_v1("").intern())));
                return;
            }
            connection.run(new WireParseException.Call() {
                @Override
                public void run(Api.Client client) {
                    unregistrar.unregisterListener(client, result);
                }

                @Override
                public void fail(Status status) {
                    result.setFailure(api.settings.getException(status));
                }
            });
        });
        return result.getTask();
    }

    public void registerCallback(TaskLifecycleCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(TaskLifecycleCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** Hands a connection failure to a registered callback waiting on the API's key; false when none waits. */
    boolean postError(GoogleApi api, ResultStatus result) {
        synchronized (callbacks) {
            for (TaskLifecycleCallback callback : callbacks) {
                if (callback.getPendingTasks().contains(api.getApiKey())) {
                    callback.postError(result, api.getClientVersion());
                    return true;
                }
            }
        }
        return false;
    }

    /** A resolution for the API connection whose client version is requestCode failed: its waiting calls fail. */
    public void reportConnectionFailure(ResultStatus status, int requestCode) {
        handler.post(() -> {
            for (WireParseException connection : connections.values()) {
                if (connection.api.getClientVersion() == requestCode) {
                    connection.deliverFailure(status);
                }
            }
        });
    }

    /** An error was resolved: connections with calls waiting connect again. */
    public void reportResolved() {
        handler.post(() -> {
            for (WireParseException connection : connections.values()) {
                if (!connection.waiting.isEmpty()) {
                    connection.connect();
                }
            }
        });
    }
}
