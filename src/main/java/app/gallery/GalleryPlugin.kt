/*
 * Connects a GalleryHandler to the FileCacheApi channels and keeps the handler's activity binding
 * in step with the activity lifecycle. onAttachedToEngine creates and registers the handler, and
 * onDetachedFromEngine unregisters it by passing null. The four activity callbacks all go through
 * attachBinding or detachBinding, which push the binding or null into the handler. An activity
 * event that arrives while no handler exists is only logged with Log.wtf.
 */
package app.gallery

import android.util.Log
import app.cache.host.FileCacheApi
import apkmanager.stringen.v1.H6997a9be
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class GalleryPlugin : FlutterPlugin, ActivityAware {
    private var binding: ActivityPluginBinding? = null
    /**
     * Set only in onAttachedToEngine and cleared only in onDetachedFromEngine.
     */
    private var handler: GalleryHandler? = null

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) =
        attachBinding(binding, H6997a9be._se_v1(""))

    override fun onDetachedFromActivityForConfigChanges() = detachBinding(H6997a9be._se_v1(""))

    override fun onAttachedToActivity(binding: ActivityPluginBinding) =
        attachBinding(binding, H6997a9be._se_v1(""))

    override fun onDetachedFromActivity() = detachBinding(H6997a9be._se_v1(""))

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val newHandler = GalleryHandler(binding.applicationContext)
        handler = newHandler
        FileCacheApi.setUpChannels(binding.binaryMessenger, newHandler)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // A null handler here means onAttachedToEngine never ran or this detach already ran. The
        // event is logged and the channels are left untouched.
        if (handler == null) {
            Log.wtf(H6997a9be._se_v1(""), H6997a9be._se_v1(""))
            return
        }
        FileCacheApi.setUpChannels(binding.binaryMessenger, null)
        handler = null
    }

    /**
     * First attach and reattach after a config change share this path, and reason is used only in
     * the log message.
     */
    fun attachBinding(activityBinding: ActivityPluginBinding, reason: String) {
        binding = activityBinding
        val current = handler
        if (current != null) {
            current.setBinding(activityBinding)
            return
        }
        logError(reason)
    }

    /**
     * If no handler exists, the null binding reaches nothing and the event is only logged.
     */
    fun detachBinding(reason: String) {
        binding = null
        val current = handler
        if (current != null) {
            current.setBinding(null)
            return
        }
        logError(reason)
    }

    fun logError(reason: String) {
        // The message joins H6997a9be strings around the handler class name and reason.
        val handlerName = GalleryHandler::class.simpleName
        Log.wtf(
            H6997a9be._se_v1(""),
            H6997a9be._se_v1("") + handlerName + H6997a9be._se_v1("") + reason + H6997a9be._se_v1("")
        )
    }

    companion object
}
