/*
 * Registers itself for accelerometer events between start and stop. On each event it stores the
 * three axes and derives the tilt angle. When active, it passes any strong enough reading on to
 * its ShakeListener. start does nothing unless setActive(true) came first, so the order of these
 * calls matters, and stop does nothing when not started.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.ad.model.InteractionConfig;

/**
 * Reads the accelerometer while started and active, keeps the last reading and its tilt, and
 * tells its ShakeListener of a shake: an acceleration that exceeds gravity by more than
 * SHAKE_THRESHOLD.
 */
public class ShakeManager implements SensorEventListener {

    /** m/s² beyond gravity that count as a shake. */
    public static final double SHAKE_THRESHOLD = 8;

    private final SensorManager sensorManager;

    private boolean active;

    /**
     * True only when registerListener succeeded, so a device without an accelerometer never starts
     * and stop then has nothing to unregister.
     */
    private boolean started;

    private int interactType;

    private InteractionConfig interactionConfig;

    private ShakeListener shakeListener;

    private double x, y, z, angle;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setInteractionConfig(InteractionConfig interactionConfig) {
        this.interactionConfig = interactionConfig;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public void start() {
        // The started check keeps this object from being registered twice.
        if (started || !active || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Degrees between the screen's normal and the acceleration: 0 lying flat, 90 upright.
     */
    public double getAngle() {
        return angle;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        // The cosine of the angle is z over the magnitude, so (0, 0, 9.81) gives 0 degrees and (0,
        // 9.81, 0) gives 90. A zero vector would divide by zero, so it yields 0 instead.
        angle = magnitude == 0 ? 0 : Math.toDegrees(Math.acos(z / magnitude));
        // Gravity is subtracted from the total, so a reading above about 17.8 m/s² counts. Each
        // such reading is reported on its own, so one shake may be reported several times.
        // setActive(false) stops the reports without unregistering.
        if (active && shakeListener != null && magnitude - SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD) {
            shakeListener.onShake(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
