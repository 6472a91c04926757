// Stand-in for Google Play services' com.google.android.gms.location.LocationServices, which these
// machines lack: hands out a FusedLocationProviderClient fed by android.location.LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
