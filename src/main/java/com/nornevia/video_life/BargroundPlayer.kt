/*
 * Runs an Android service in the foreground with a silent, low-importance ongoing notification,
 * started and stopped only through the companion's start and stop. Those two calls and onDestroy
 * share the running flag under lock, so repeated start requests send one intent and repeated stops
 * send none. After a start request, onCreate and then onStartCommand each build the notification
 * and call startForeground; a failure there calls stopSelf, and onDestroy then clears the flag so
 * a later start can run again.
 */
package com.nornevia.video_life

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import apkmanager.stringen.v1.StringTable._se_v1

class BargroundPlayer :Service(){

    companion object {
        /**
         * Guards every read-then-write of running, so start, stop and onDestroy never interleave
         * their checks and updates.
         */
        val lock = Object()

        /**
         * Set to true as soon as the start request is accepted, before onCreate runs, and cleared
         * by stop or onDestroy; Volatile makes the latest value visible to every thread.
         */
        @Volatile
        var running = false

        /**
         * A call while running is already true only logs, so calling start twice sends one intent.
         */
        fun start(context: Context) {
            synchronized(lock) {
                if (!running) {
                    val TAG = _se_v1("").intern()
                    val message = _se_v1("").intern()
                    Log.d(TAG, message)
                    val intent = Intent(context, BargroundPlayer::class.java)
                    try {
                        // Either start path leads to onCreate and onStartCommand, and both of them
                        // call startForeground.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // 有必要注册一个通知，否则会出现崩溃： startForegroundService() did not then call Service.startForeground(
                            context.startForegroundService(intent)
                        } else {
                            context.startService(intent)
                        }
                        running = true
                    } catch (e: Exception) {
                        val errorTag = _se_v1("").intern()
                        val errorMessage = _se_v1("").intern()
                        Log.e(errorTag, errorMessage, e)
                        // A rejected start request leaves running false, so a later call retries.
                        running = false
                    }
                } else {
                    val TAG = _se_v1("").intern()
                    val message = _se_v1("").intern()
                    Log.d(TAG, message)
                }
            }
        }

        /**
         * The finally block clears running even if stopService throws, so the next start is not
         * blocked.
         */
        fun stop(context: Context) {
            synchronized(lock) {
                if (running) {
                    val TAG = _se_v1("").intern()
                    val message = _se_v1("").intern()
                    Log.d(TAG, message)
                    val intent = Intent(context, BargroundPlayer::class.java)
                    try {
                        context.stopService(intent)
                    } finally {
                        running = false
                    }
                } else {
                    val TAG = _se_v1("").intern()
                    val message = _se_v1("").intern()
                    Log.d(TAG, message)
                }
            }
        }
    }

    /**
     * Both startForeground calls use this id, so the second call replaces the first notification
     * instead of adding another.
     */
    val  notificationId=1002

    /**
     * Runs on every create and start command; creating a channel whose id already exists does not
     * add a second channel.
     */
    fun buildNotification(): Notification {
        val notificationManager =
            getSystemService(_se_v1("").intern()) as NotificationManager
        val channelId = _se_v1("").intern()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var channelName = _se_v1("").intern()
            val importance: Int = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(channelId, channelName, importance)
            mChannel.description = _se_v1("").intern()
            mChannel.enableVibration(false)
            mChannel.enableLights(false)
            mChannel.setSound(null,null)
            notificationManager.createNotificationChannel(mChannel)
        }
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, channelId).setSmallIcon(applicationInfo.icon)
                .setContentTitle(_se_v1("").intern())
        val contentText = _se_v1("").intern()
        val builder = notificationBuilder.setContentText(contentText)
            .setPriority(Notification.PRIORITY_LOW).setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
            .setOngoing(true)
        val packageName = this.packageName
        // This is null when the package has no launch activity, and then the notification has no
        // tap action.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions, and
            // FLAG_UPDATE_CURRENT reuses the PendingIntent with request code 0.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        }
        val notification = builder.build()
        return notification
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val message = _se_v1("").intern()
        val TAG = _se_v1("").intern()
        Log.d(TAG, message)
        // If startForeground fails, stopSelf ends the service, and onDestroy resets running.
        try {
            val notification = buildNotification()
            startForeground(notificationId, notification)
            Log.d(TAG, _se_v1("").intern())
        } catch (e: Exception) {
            Log.e(TAG, _se_v1("").intern(), e)
            stopSelf()
        }
    }

    override fun onDestroy() {
        val TAG = _se_v1("").intern()
        val message = _se_v1("").intern()
        Log.d(TAG, message)
        super.onDestroy()
        // Resetting under the lock keeps a concurrent start from reading a stale true after the
        // service is gone.
        synchronized(lock) {
            running = false
        }
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val message = _se_v1("").intern()
        val TAG = _se_v1("").intern()
        Log.d(TAG, message)
        try {
            val notification = buildNotification()
            startForeground(notificationId, notification)
            Log.d(TAG, _se_v1("").intern())
        } catch (e: Exception) {
            Log.e(TAG, _se_v1("").intern(), e)
            stopSelf()
        }
        // START_NOT_STICKY means the system does not recreate the service after killing its
        // process; only a new start call restarts it.
        return START_NOT_STICKY
    }

    /**
     * Removing the app's task stops the service, and onDestroy then clears running.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        val TAG = _se_v1("").intern()
        val message = _se_v1("").intern()
        Log.d(TAG, message)
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

}
