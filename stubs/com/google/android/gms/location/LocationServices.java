// Stand-in for com.google.android.gms.location.LocationServices (play-services-location): gives the
// fused location client, which here reads the device's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    /**
     * Only an Activity is accepted here; the library also has an overload that takes a Context.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
