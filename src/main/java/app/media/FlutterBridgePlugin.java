/*
 * Flutter plugin that keeps one process-wide shared instance holding the engine's binary
 * messenger, the current activity and its application context, a listener registry and an
 * orientation value. The engine calls onAttachedToEngine, which stores the messenger and registers
 * a PlatformViewFactory built on it under a string-table name. Activity attach and detach calls
 * then fill and clear the activity and context fields. Every accessor and setter goes through the
 * static instance rather than this, so state set on whichever object the engine created is also
 * seen through getInstance().
 */
package app.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import events.EventListener;

import events.ListenerRegistry;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterBridgePlugin implements FlutterPlugin, ActivityAware {

    public static final String logTag = "";
    /**
     * Set by the first constructor call or by getInstance(); objects constructed later leave it
     * unchanged.
     */
    public static FlutterBridgePlugin instance;

    public Activity activity;
    public Context appContext;
    public ListenerRegistry eventRegistry;
    public BinaryMessenger messenger;
    public int orientation;

    /**
     * Only the first object built becomes the shared instance; each object still creates its own
     * ListenerRegistry, but the methods below use only the shared instance's registry.
     */
    public FlutterBridgePlugin() {
        if (instance == null) {
            instance = this;
        }
        eventRegistry = new ListenerRegistry();
    }

    /**
     * Returns the shared instance, creating one on first use when the engine has not constructed
     * the plugin yet.
     */
    public static FlutterBridgePlugin getInstance() {
        if (instance == null) {
            instance = new FlutterBridgePlugin();
        }
        return instance;
    }

    /**
     * Adds to the shared instance's registry, not this object's, so the listener lands in the
     * registry that getEventRegistry() returns on any object.
     */
    public void addListener(EventListener listener) {
        instance.eventRegistry.add(listener);
    }

    public Context getAppContext() {
        return instance.appContext;
    }

    public BinaryMessenger getMessenger() {
        return instance.messenger;
    }

    public ListenerRegistry getEventRegistry() {
        return instance.eventRegistry;
    }

    public int getOrientation() {
        return instance.orientation;
    }

    public void removeListener(EventListener listener) {
        instance.eventRegistry.remove(listener);
    }

    public void setOrientation(int orientation) { instance.orientation = orientation; }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        // Both fields stay set until onDetachedFromActivity clears them, so getAppContext()
        // returns null before the first attach and after a detach.
        instance.activity = activityPluginBinding.getActivity();
        instance.appContext = activityPluginBinding.getActivity().getApplicationContext();

        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        // Registered on the Application, so these callbacks fire for every activity of the app;
        // each attach, including the reattach after a configuration change, registers another
        // callbacks object.
        activityPluginBinding.getActivity().getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Log.i(logTag, StringTable._se_v1("").intern());
        // Kept on the shared instance so other code can reach it through getMessenger(); the view
        // factory is given the same messenger.
        instance.messenger = flutterPluginBinding.getBinaryMessenger();
        PlatformViewFactory factory = new PlatformViewFactory(flutterPluginBinding.getBinaryMessenger());
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(StringTable._se_v1("").intern(), factory);
    }

    @Override
    public void onDetachedFromActivity() {
        instance.activity = null;
        instance.appContext = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change detaches the same way as a full detach;
        // onReattachedToActivityForConfigChanges restores the fields by rerunning the attach path.
        this.onDetachedFromActivity();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        Log.i(logTag, StringTable._se_v1("").intern());
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        this.onAttachedToActivity(activityPluginBinding);
    }

}
