/*
 * Foreground service that keeps RTMP playback alive in the background by showing a low-importance
 * ongoing notification and holding a partial wake lock and a high-performance Wi-Fi lock. Callers
 * use the static launch and shutdown methods, which guard the shared running flag with LOCK so
 * repeated calls send only one start or stop request. onCreate enters the foreground and takes
 * both locks, onStartCommand re-posts the same notification, and onDestroy releases the locks and
 * clears running; a failure in either start callback makes the service stop itself.
 */
package com.example.flutter_player_kit_v2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;

/**
 * RTMP 재생을 백그라운드에서 유지하기 위한 Foreground Service.
 *
 * 책임:
 * - Wake/Wi-Fi lock을 유지해 백그라운드 스트림/재생을 지속.
 *
 * Lifecycle:
 * - onCreate/onStartCommand에서 foreground 진입, onDestroy에서 lock 해제.
 * - START_NOT_STICKY로 강제 종료 시 자동 재시작하지 않는다.
 */
public class RtmpPlaybackService extends Service {

    /**
     * Serializes launch, shutdown and the reset in onDestroy so checking and updating running
     * happen as one step.
     */
    public static final Object LOCK = new Object();
    /**
     * Volatile so isRunning sees updates made under LOCK on other threads without taking the lock;
     * it is set true as soon as the start request is sent, before onCreate runs.
     */
    public static volatile boolean running;

    /**
     * Each lock is held from onCreate until onDestroy and set back to null by its release method.
     */
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;

    /**
     * 서비스가 현재 동작 중인지 반환한다.
     *
     * @return 실행 중이면 true
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * RTMP Foreground Service를 시작한다. 이미 실행 중이면 무시한다.
     *
     * @param context 서비스 시작에 사용할 컨텍스트
     */
    public static void launch(Context context) {
        synchronized (LOCK) {
            // A second launch while running is logged and ignored, so only one start request goes
            // out.
            if (running) {
                AppLogger.debugTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
                return;
            }
            AppLogger.infoTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            Intent intent = new Intent(context, RtmpPlaybackService.class);
            try {
                // From Android O the service must be started with startForegroundService, which
                // obliges it to call startForeground soon after; onCreate and onStartCommand both
                // do so.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
                running = true;
            } catch (Exception e) {
                AppLogger.errorWithThrowable(StringTable._se_v1("").intern(),
                        StringTable._se_v1("").intern() + e.getMessage(), e);
                // A refused start leaves running false so a later launch can retry.
                running = false;
            }
        }
    }

    /**
     * 서비스를 중지한다. 실행 중이 아니면 무시한다.
     *
     * @param context 서비스 중지를 요청할 컨텍스트
     */
    public static void shutdown(Context context) {
        synchronized (LOCK) {
            if (!running) {
                AppLogger.debugTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
                return;
            }
            AppLogger.infoTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            Intent intent = new Intent(context, RtmpPlaybackService.class);
            try {
                // The finally clears running even if stopService throws; the exception itself
                // still reaches the caller.
                context.stopService(intent);
            } finally {
                running = false;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Foreground service는 바인딩을 제공하지 않는다.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.infoTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        try {
            Notification notification = buildNotification();
            // Both start callbacks post the same id 1003, so the second call updates the existing
            // notification rather than adding another.
            startForeground(1003, notification);
            acquireWakeLock();
            acquireWifiLock();
            AppLogger.infoTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        } catch (Exception e) {
            AppLogger.errorWithThrowable(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern() + e.getMessage(), e);
            // Stopping here leads to onDestroy, which releases any lock already taken and clears
            // running.
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.debugTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        try {
            Notification notification = buildNotification();
            startForeground(1003, notification);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern() + e.getMessage(), e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLogger.debugTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        super.onTaskRemoved(rootIntent);
        // Swiping the app away from recents stops the service too, which runs onDestroy and
        // releases the locks.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        AppLogger.infoTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        releaseWifiLock();
        releaseWakeLock();
        super.onDestroy();
        // running is cleared under LOCK so a stop that did not go through shutdown, such as
        // stopSelf, still lets the next launch start the service again.
        synchronized (LOCK) {
            running = false;
        }
    }

    public final Notification buildNotification() {
        // The channel is created on every build; creating a channel whose id already exists does
        // not make a second one.
        NotificationManager manager = (NotificationManager) getSystemService(StringTable._se_v1("").intern());
        String channelId = StringTable._se_v1("").intern();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, StringTable._se_v1("").intern(),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(StringTable._se_v1("").intern());
            channel.enableVibration(false);
            channel.enableLights(false);
            // Sound, vibration and lights are all turned off so the ongoing playback notification
            // stays silent.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(StringTable._se_v1("").intern())
                .setContentText(StringTable._se_v1("").intern())
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOngoing(true);

        // 알림을 누르면 앱의 실행 액티비티를 연다.
        String packageName = getPackageName();
        // A null launch intent, for a package with no launcher activity, leaves the notification
        // without a tap action.
        android.content.Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK |
                    android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_IMMUTABLE stops other apps holding the PendingIntent from filling in or
            // changing the launch intent.
            int flags = android.app.PendingIntent.FLAG_IMMUTABLE;
            android.app.PendingIntent pendingIntent = android.app.PendingIntent.getActivity(this, 0, launch, flags);
            builder.setContentIntent(pendingIntent);
        }
        return builder.build();
    }

    public final void acquireWakeLock() {
        try {
            // Releasing first means a repeated acquire replaces the old lock rather than stacking
            // a second one.
            releaseWakeLock();
            PowerManager pm = (PowerManager) getSystemService(StringTable._se_v1("").intern());
            if (pm != null) {
                wakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        StringTable._se_v1("").intern());
                // The timeout is 4 * 60 * 60 * 1000 = 14,400,000 ms, so the CPU lock lapses after
                // four hours even if onDestroy never runs.
                wakeLock.acquire(4 * 60 * 60 * 1000L);
                AppLogger.infoTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern() + e.getMessage(), e);
        }
    }

    public final void releaseWakeLock() {
        try {
            // isHeld guards against releasing a lock that has already timed out, which would
            // throw.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                AppLogger.infoTagged(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern() + e.getMessage(), e);
        }
        // Cleared even when release failed, so the next acquire starts from a fresh lock.
        wakeLock = null;
    }

    public final void acquireWifiLock() {
        try {
            releaseWifiLock();
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(StringTable._se_v1("").intern());
            if (wm != null) {
                // High-performance mode keeps the Wi-Fi radio at full power while the screen is
                // off; unlike the wake lock, this one is taken without a timeout.
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, StringTable._se_v1("").intern());
                wifiLock.acquire();
                AppLogger.infoTagged(StringTable._se_v1("").intern(),
                        StringTable._se_v1("").intern());
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern() + e.getMessage(), e);
        }
    }

    public final void releaseWifiLock() {
        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
                AppLogger.infoTagged(StringTable._se_v1("").intern(),
                        StringTable._se_v1("").intern());
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern() + e.getMessage(), e);
        }
        wifiLock = null;
    }

}
