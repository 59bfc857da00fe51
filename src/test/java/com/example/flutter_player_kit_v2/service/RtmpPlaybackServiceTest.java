/*
 * Checks the static start and stop helpers of the playback service. launch starts the service once
 * and sets the running flag, and a second launch starts nothing. shutdown clears the flag and
 * sends a stop request, and destroying the instance afterwards leaves the flag clear.
 */
package com.example.flutter_player_kit_v2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RtmpPlaybackServiceTest {

    @Test
    public void launchStartsOnceAndShutdownStops() {
        Application app = RuntimeEnvironment.getApplication();
        RtmpPlaybackService.launch(app);
        assertTrue(RtmpPlaybackService.isRunning());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RtmpPlaybackService.class.getName(), started.getComponent().getClassName());
        RtmpPlaybackService.launch(app);
        // getNextStartedService returns null when no further start was recorded.
        assertNull(shadowOf(app).getNextStartedService());

        // The service is created from the recorded start intent so shutdown has a live instance;
        // the later destroy must not set the flag again.
        ServiceController<RtmpPlaybackService> service = Robolectric.buildService(RtmpPlaybackService.class, started).create();
        RtmpPlaybackService.shutdown(app);
        assertFalse(RtmpPlaybackService.isRunning());
        assertEquals(RtmpPlaybackService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(RtmpPlaybackService.isRunning());
    }
}
