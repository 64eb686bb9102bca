// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location): how
// accurate, how often and how many location updates are wanted.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** The default: a fix from the network is enough. */
    static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    long interval = 3600000L;
    long fastestInterval = 600000L;
    int numUpdates = Integer.MAX_VALUE;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Wished time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** Shortest time between two updates handed on, in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    /** After this many updates the request ends by itself. */
    public LocationRequest setNumUpdates(int numUpdates) {
        // There is no check here. Play services throws IllegalArgumentException for a count of 0
        // or less, while here such a request delivers nothing.
        this.numUpdates = numUpdates;
        return this;
    }
}
