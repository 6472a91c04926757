package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.location;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.location.LocationRequest;

/**
 * Tells the caller whether the device's location is switched on, together with the request to
 * ask the fused location client for updates with.
 */
public class GpsUtils {

    private final LocationManager locationManager;
    private final LocationRequest locationRequest;

    public GpsUtils(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Asks for an update every 10 s (10 × 1000 ms).
        locationRequest = LocationRequest.create().setInterval(10 * 1000);
    }

    /**
     * Switches nothing on itself: it reports whether location is enabled and calls the listener at
     * once, on the caller's thread.
     */
    public void turnGPSOn(onGpsListener onGpsListener) {
        onGpsListener.gpsStatus(LocationManagerCompat.isLocationEnabled(locationManager), locationRequest);
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable, LocationRequest locationRequest);
    }
}
