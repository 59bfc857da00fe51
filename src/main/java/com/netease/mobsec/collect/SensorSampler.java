/*
 * Keeps the latest accelerometer, orientation, gravity and light readings as strings for other
 * classes to poll. startListening registers the object as listener for every sensor of those four
 * types. onSensorChanged overwrites the matching string on each event, and stopListening
 * unregisters it. Each reading is "" until its sensor first reports, which DataCollector uses to
 * skip incomplete samples.
 */
package com.netease.mobsec.collect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import apkmanager.stringen.v1.StringTable;

import java.util.List;

public class SensorSampler implements SensorEventListener {

    /**
     * Readings are not cleared by stopListening, so after a restart the old values stay readable
     * until new events arrive.
     */
    private String accelerometer = "";
    private String orientation = "";
    private String gravity = "";
    private String light = "";
    private SensorManager sensorManager;
    private final Context context;

    public SensorSampler(Context context) {
        this.context = context;
    }

    /**
     * Unregisters from all sensors at once and drops the manager, so a second call does nothing.
     */
    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public void startListening() {

        sensorManager = (SensorManager) context
                .getSystemService(StringTable._se_v1("").intern());
        if (sensorManager == null) {
            return;
        }
        // Every matching sensor is registered, so if a device has two light sensors both feed the
        // same field and the last event wins.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

        if (sensors != null) {
            for (Sensor sensor : sensors) {
                if (sensor == null) {
                    continue;
                }

                int type = sensor.getType();
                if (type == Sensor.TYPE_ACCELEROMETER
                        || type == Sensor.TYPE_ORIENTATION
                        || type == Sensor.TYPE_GRAVITY
                        || type == Sensor.TYPE_LIGHT) {
                    if (sensorManager != null) {
                        sensorManager.registerListener(this, sensor,
                                SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            }
        }
    }

    /**
     * @return accelerometer
     */
    public String getAccelerometer() {
        return accelerometer;
    }

    /**
     * @return the gravity
     */
    public String getGravity() {
        return gravity;
    }

    /**
     * @return the light
     */
    public String getLight() {
        return light;
    }

    /**
     * @return the orientation
     */
    public String getOrientation() {
        return orientation;
    }

    /**
     * Accuracy changes are ignored; only the values in onSensorChanged are kept.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        Sensor sensor = event.sensor;
        // Events without a sensor or values array are dropped so they cannot throw below.
        if (sensor == null || event.values == null) {
            return;
        }

        int length = event.values.length;
        int type = sensor.getType();

        // Each three-axis sensor stores its first three values joined by one separator string; the
        // length checks keep short value arrays from throwing.
        if (type == Sensor.TYPE_ORIENTATION) {
            if (length >= 3) {
                final String split = StringTable._se_v1("").intern();
                orientation = event.values[0] + split +
                        event.values[1] + split +
                        event.values[2];
            }
        } else if (type == Sensor.TYPE_ACCELEROMETER) {
            if (length >= 3) {
                final String split = StringTable._se_v1("").intern();
                accelerometer = event.values[0] + split +
                        event.values[1] + split +
                        event.values[2];
            }
        } else if (type == Sensor.TYPE_LIGHT) {
            if (length >= 1) {
                // Light keeps only the first value, turned into text by float-to-string
                // conversion, so 120.5f becomes "120.5".
                light = event.values[0] + "";
            }
        } else if (type == Sensor.TYPE_GRAVITY) {
            if (length >= 3) {
                final String split = StringTable._se_v1("").intern();
                gravity = event.values[0] + split +
                        event.values[1] + split +
                        event.values[2];
            }
        }
    }
}
