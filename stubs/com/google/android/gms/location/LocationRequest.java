// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: only the
// update interval that FusedLocationProviderClient hands to android.location.LocationManager.
package com.google.android.gms.location;

public class LocationRequest {

    private long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
