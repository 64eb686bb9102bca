// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location): told of
// each location update of a request.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
