// Stand-in for Google Play services' com.google.android.gms.location.LocationResult: one fix from
// android.location.LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
