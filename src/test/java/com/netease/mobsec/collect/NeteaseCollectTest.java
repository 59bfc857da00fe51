/*
 * Checks three parts of the collect package under Robolectric: a sensor collector that is started,
 * fed fake sensor events and stopped; a session store that reads back a token and a count; and a
 * hex codec's output and its failing decode. The collector test uses the application context and
 * Robolectric's SensorManager in both setup and the collector. It must call start before sending
 * events and call stop in finally, so the listener is unregistered even when an assertion fails.
 */
package com.netease.mobsec.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class NeteaseCollectTest {

    @Test
    public void collectorSamplesTheSensorReadingsIntoItsPayload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The sensor service's name is hidden (""), so Robolectric's SensorManager is registered under "".
        SensorManager sensors = context.getSystemService(SensorManager.class);
        ((ShadowContextImpl) Shadow.extract(((Application) context).getBaseContext())).setSystemService("", sensors);
        // Each type needs its own shadow sensor so that getDefaultSensor in the send loop below
        // returns a sensor for it.
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_ORIENTATION, Sensor.TYPE_LIGHT};
        for (int type : types) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        DataCollector collector = DataCollector.getInstance(context);
        collector.start();
        try {
            // start must have registered the collector's sensorReader field with the
            // SensorManager, because the events sent below reach only registered listeners.
            assertTrue(shadowOf(sensors).hasListener(collector.sensorReader));
            for (int type : types) {
                shadowOf(sensors).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), new float[]{1f, 2f, 3f}).build());
            }
            // The sampler reads the sensors once a second.
            String payload = "";
            // Polls up to 250 times at 20 ms, about five seconds, which covers several one-second
            // sampling rounds. An empty payload is taken to mean no sample yet.
            for (int i = 0; i < 250 && payload.isEmpty(); i++) {
                Thread.sleep(20);
                payload = collector.takePayload();
            }
            // Every key is hidden (""), so each sample keeps only the last value put: its time.
            JSONArray samples = new JSONObject(payload).getJSONArray("");
            assertTrue(samples.getJSONObject(0).getLong("") > 0);
        } finally {
            // Stopping in finally keeps the instance from getInstance from running on into later
            // tests if an assertion above fails.
            collector.stop();
        }
        assertFalse(DataCollector.isRunning());
        assertFalse(shadowOf(sensors).hasListener(collector.sensorReader));
        // A payload that has been taken is not handed out again, so after stop the next take is
        // empty.
        assertEquals("", collector.takePayload());
    }

    @Test
    public void sessionStoreReadsBackWhatItSaved() {
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication());
        store.setToken("token-1");
        assertEquals("token-1", store.getToken());
        store.saveLong(42L);
        assertEquals(42L, store.getCount());
    }

    @Test
    public void hexCodecWritesLowercaseHexAndItsSaltedCodecRefusesWithoutSalt() {
        // Each byte becomes two lowercase digits and keeps its leading zero: 0x0f gives 0f and
        // (byte) 0xa0 gives a0, with no sign extension.
        assertEquals("000fa0ff", HexCodec.toHex(new byte[]{0, 0x0f, (byte) 0xa0, (byte) 0xff}));
        try {
            // decode wraps its failure in another exception whose cause is the index error; this
            // is the refusal the test name calls decoding without salt.
            HexCodec.decode("0a");
            throw new AssertionError();
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
        }
    }
}
