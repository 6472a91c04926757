/*
 * Listens to the accelerometer and the magnetometer at game rate and keeps the latest reading of
 * each. Once both have arrived, every new event becomes a rotation matrix and a 0–360° azimuth for
 * the delegate. Magnetic events also report the field strength. start registers both listeners and
 * stop removes them; if either sensor is missing, start registers nothing.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the heading from the accelerometer and the magnetic field sensor and hands it, with the
 * field strength and the sensor accuracy, to its delegate.
 */
public class CompassView implements SensorEventListener {
    private final RotationUpdateDelegate delegate;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    /**
     * Both flags stay false until the first event of that sensor, and getRotationMatrix is only
     * tried once both are true.
     */
    private boolean hasGravity, hasGeomagnetic, notFoundReported;
    // accuracy of the last magnetic field reading
    private int accuracy;

    public CompassView(Activity activity, RotationUpdateDelegate delegate) {
        this.delegate = delegate;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void start() {
        if (accelerometer == null || magnetometer == null) {
            // start() runs twice per resume; the delegate is told once
            if (!notFoundReported) delegate.onSensorsNotFound();
            // The flag is set on every missing-sensor call, so only the first one reaches the
            // delegate.
            notFoundReported = true;
            return;
        }
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        // Removes this listener from both sensors at once.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only two sensors are registered, so any event that is not from the accelerometer is
        // handled as magnetic.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
            accuracy = event.accuracy;
            // The strength is the vector length sqrt(x²+y²+z²); a reading of (30, 40, 0) gives 50.
            delegate.onMagneticFieldChanged((float) Math.sqrt(geomagnetic[0] * geomagnetic[0]
                    + geomagnetic[1] * geomagnetic[1] + geomagnetic[2] * geomagnetic[2]));
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when it cannot compute a matrix, and then no update is
        // sent.
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians, -π..π
            float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
            // The accuracy counts as low for UNRELIABLE or LOW, the statuses below MEDIUM.
            delegate.onRotationUpdate(accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes of the accelerometer are ignored.
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) delegate.onAccuracyChanget(accuracy);
    }
}
