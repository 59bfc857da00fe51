/*
 * Exercises a Flutter plugin and a player service under Robolectric. One test sends a method call
 * through the plugin registered on the main activity's engine and captures its answer. The other
 * starts and stops the service through its companion object and follows the started and stopped
 * intents and the running flag. The service is built from the intent taken from the application's
 * shadow, so start must come first.
 */
package com.nornevia.video_life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import app.main.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundPlayerPluginTest {

    @Test
    public void firstBranchAnswersWithThePlatformVersion() {
        // setup drives the activity through its lifecycle, and the plugin is then looked up on the
        // engine by its class.
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        // The one-element array carries the result out of the anonymous callback, because a
        // captured local must be effectively final.
        Object[] answer = new Object[1];
        ((ForegroundPlayerPlugin) engine.getPlugins().get(ForegroundPlayerPlugin.class))
                .onMethodCall(new MethodCall("", null), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                    }

                    @Override
                    public void notImplemented() {
                    }
                });
        // A method name of "" selects the first branch, which answers success with the OS release
        // string.
        assertEquals(Build.VERSION.RELEASE, answer[0]);
    }

    @Test
    public void startRunsTheServiceWhichStopsItselfWithoutItsNotificationServiceThenStopEndsIt() {
        Application context = RuntimeEnvironment.getApplication();

        BargroundPlayer.Companion.start(context);
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(BargroundPlayer.class.getName(), started.getComponent().getClassName());
        // The running flag is already set by start, before any service object has been created.
        assertTrue(BargroundPlayer.Companion.getRunning());

        // Only create is driven, so the assertions below see what onCreate alone did.
        ServiceController<BargroundPlayer> service = Robolectric.buildService(BargroundPlayer.class, started).create();
        // getSystemService("") is null: no notification channel and no foreground notification, so it stops itself
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // stop clears the flag and sends a stop intent for the same component.
        BargroundPlayer.Companion.stop(context);
        assertFalse(BargroundPlayer.Companion.getRunning());
        assertEquals(BargroundPlayer.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
    }
}
