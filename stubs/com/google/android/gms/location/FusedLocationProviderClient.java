// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location):
// hands a request on to the device's LocationManager. The newest known fix, if any, is delivered at
// once; later fixes from the enabled providers (GPS only for high accuracy) follow until the
// request's number of updates is reached. Callbacks run on the given Looper. A new request for the
// same callback replaces the old one.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** Running requests of the whole process, by callback. */
    private static final Map<LocationCallback, Updates> REQUESTS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>(manager.getProviders(true));
        if (request.priority != LocationRequest.PRIORITY_HIGH_ACCURACY) {
            providers.remove(LocationManager.GPS_PROVIDER);
        }
        Updates updates = new Updates(manager, callback, request.numUpdates);
        synchronized (REQUESTS) {
            Updates old = REQUESTS.put(callback, updates);
            if (old != null) {
                old.end();
            }
        }

        Location newest = null;
        for (String provider : providers) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
        }
        Looper target = looper != null ? looper : Looper.getMainLooper();
        if (newest != null) {
            final Location first = newest;
            new Handler(target).post(() -> updates.onLocationChanged(first));
        }
        if (newest == null || request.numUpdates > 1) {
            for (String provider : providers) {
                // Only request.interval reaches the LocationManager, with a minimum distance of 0.
                // request.fastestInterval is ignored, whereas the real fused client limits how
                // often it hands on updates to that interval.
                manager.requestLocationUpdates(provider, request.interval, 0f, updates, target);
            }
        }
        return Tasks.forResult(null);
    }

    /** One request: hands fixes to its callback until it has had its number of updates. */
    private static final class Updates implements LocationListener {
        private final LocationManager manager;
        private final LocationCallback callback;
        private int left;

        Updates(LocationManager manager, LocationCallback callback, int count) {
            this.manager = manager;
            this.callback = callback;
            this.left = count;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location == null || left <= 0) {
                return;
            }
            left--;
            if (left == 0) {
                end();
                synchronized (REQUESTS) {
                    REQUESTS.remove(callback, this);
                }
            }
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }

        void end() {
            left = 0;
            manager.removeUpdates(this);
        }
    }
}
