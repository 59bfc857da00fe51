/*
 * Keeps one shared collector that, once started, polls SensorSampler on a single background
 * scheduler and appends a JSON sample for each tick where all four sensor readings are present.
 * start() reads limits from SessionStore, registers the sensor listener and schedules the polling
 * task. The task calls stop() once a time deadline passes or the sample count exceeds a cap.
 * takePayload() hands the batch out as a JSON string and starts a fresh batch, but only while
 * collection is running.
 */
package com.netease.mobsec.collect;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCollector {
    /**
     * Created lazily by getInstance; every later caller gets this same object.
     */
    private static DataCollector instance;

    /**
     * Current batch: samples holds one JSON object per tick, and payload wraps samples under one
     * key; both are replaced by resetBuffers after each hand-off.
     */
    JSONObject payload = null;
    JSONArray samples = null;
    SensorSampler sensorReader;
    private Context context;
    /**
     * Absolute wall-clock deadline in milliseconds; once passed, the polling task stops
     * collection.
     */
    private long nextFlushTime = 0L;
    private int maxSamples = 0;

    /**
     * Static and volatile so the scheduler thread and callers see the same flag; start() returns
     * early while it is true, so a second start() schedules nothing.
     */
    private static volatile boolean running;

    private final SessionStore settings;

    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future = null;

    private DataCollector(Context context) {
        this.context = context;
        // Field initializers leave sensorReader null at this point, so a new sampler is always
        // created here.
        if (sensorReader == null) {
            sensorReader = new SensorSampler(context);
        }
        settings = new SessionStore(context);
    }

    /**
     * Double-checked creation under the class lock; the context passed after the first call is
     * ignored.
     */
    public static DataCollector getInstance(Context context) {
        if (null == instance) {
            synchronized (DataCollector.class) {
                if (null == instance) {
                    instance = new DataCollector(context);
                }
            }
        }
        return instance;
    }

    public static boolean isRunning() {
        return running;
    }

    private void resetBuffers() {
        try {
            payload = null;
            samples = null;

            samples = new JSONArray();
            payload = new JSONObject();
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns "" when stopped or when no sample has been collected yet; otherwise it attaches
     * samples, serializes, and clears the buffers so each sample is handed out once, and it still
     * returns and clears the batch if the put fails.
     */
    public String takePayload() {
        if (!running) return "";
        if (payload == null || samples == null || samples.length() <= 0) return "";
        try {
            payload.put(StringTable._se_v1("").intern(), samples);
            String temp = payload.toString();
            resetBuffers();
            return temp;
        } catch (JSONException e) {
            String temp = payload.toString();
            resetBuffers();
            return temp;
        }
    }

    public void start() {
        if (running) return;
        maxSamples = settings.getRetryCount();
        long interval = settings.getCount();
        long flushInterval = settings.getLastFetch();
        // A stored zero means unset, so the defaults apply: a cap of 10 samples, a 300000 ms (five
        // minute) run and a 1000 ms tick.
        if (maxSamples == 0) {
            maxSamples = 10;
        }
        if (interval == 0) {
            interval = 300000;
        }
        if (flushInterval == 0) {
            flushInterval = 1000;
        }

        running = true;
        // With the defaults, a start at time T stops on the first tick after T + 300000 ms.
        nextFlushTime = System.currentTimeMillis() + interval;

        if (sensorReader == null) {
            sensorReader = new SensorSampler(context);
        }

        sensorReader.startListening();

        // Fresh buffers must exist before the first tick, because the task uses samples and
        // payload without null checks.
        resetBuffers();

        try {
            // The first run comes at once (zero delay), then one every flushInterval ms on the
            // shared single-thread scheduler.
            future = scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isRunning()) return;

                        // The cap is checked with ">" and before the new sample is added, so with
                        // maxSamples 10 the stop comes on the tick after the eleventh sample.
                        if (System.currentTimeMillis() > nextFlushTime ||
                                samples.length() > maxSamples) {
                            stop();
                        }

                        String accelerometer = sensorReader.getAccelerometer();
                        String gravity = sensorReader.getGravity();
                        String orientation = sensorReader.getOrientation();
                        String light = sensorReader.getLight();

                        JSONObject t = new JSONObject();

                        // Readings are "" until their sensor has reported, so ticks before all
                        // four sensors have delivered an event add nothing.
                        if (accelerometer.length() <= 0 ||
                                gravity.length() <= 0 ||
                                orientation.length() <= 0 ||
                                light.length() <= 0) {
                            return;
                        }

                        t.put(StringTable._se_v1("").intern(), accelerometer);
                        t.put(StringTable._se_v1("").intern(), gravity);
                        t.put(StringTable._se_v1("").intern(), orientation);
                        t.put(StringTable._se_v1("").intern(), light);
                        t.put(StringTable._se_v1("").intern(), System.currentTimeMillis());
                        samples.put(t);

                        // Re-putting the same array keeps payload in step with samples after each
                        // append.
                        payload.put(StringTable._se_v1("").intern(), samples);
                    } catch (Exception e) {
                    }
                }
            }, 0, flushInterval, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels with interruption, unregisters the sensor listener and clears running, which also
     * makes takePayload return "" from then on.
     */
    public void stop() {
        if (future != null) {
            future.cancel(true);
            future = null;
        }

        if (sensorReader != null) {
            sensorReader.stopListening();
        }

        running = false;
    }
}
