package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.compass;

/**
 * Receives the readings of CompassView.
 */
public interface RotationUpdateDelegate {

    // azimuth is the heading in degrees from magnetic north, 0..360
    void onRotationUpdate(boolean accuracyIsLow, float azimuth);

    // one of the SensorManager.SENSOR_STATUS_* values of the magnetic field sensor
    void onAccuracyChanget(int accuracy);

    // strength of the magnetic field in µT
    void onMagneticFieldChanged(float mT);

    /**
     * Called when the accelerometer or the magnetic field sensor is absent; CompassView calls it
     * at most once per instance.
     */
    void onSensorsNotFound();
}
