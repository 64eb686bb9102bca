/*
 * Handles each location fix from the fused location provider. It stores the coordinates in
 * AppGlobals and in preferences, and refreshes the nearest-units list if it is waiting or on tab
 * 2. On tab 100 it starts turn-by-turn navigation to the nearer of the current unit's first two
 * directions, and it stops the pull-to-refresh spinner if one is running. Navigation is launched
 * again for every fix that arrives while currentTab is 100.
 */
package app.handlers;

import Fragments.ItemFragment;
import Fragments.NearestFragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.view.View;

import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public final class LocationUpdateCallback extends LocationCallback {
    @Override // com.google.android.gms.location.LocationCallback
    public final void onLocationResult(LocationResult locationResult) {
        int directionIndex;
        // The result is used without a null check, so every later step depends on getLastLocation
        // returning a location.
        Location lastLocation = locationResult.getLastLocation();
        AppGlobals.userLatitude = lastLocation.getLatitude();
        AppGlobals.userLongitude = lastLocation.getLongitude();
        // This condition reduces to awaitingLocation or AppGlobals.currentTab == 2.
        if (NearestFragment.awaitingLocation || (!NearestFragment.awaitingLocation && AppGlobals.currentTab == 2)) {
            NearestFragment.noItemsText.setVisibility(View.GONE);
            // The flag is cleared so that later fixes refresh the list only while tab 2 is shown.
            NearestFragment.awaitingLocation = false;
            NearestFragment.showUnits(MainActivity.instance);
        }
        if (AppGlobals.currentTab == 100) {
            // Navigate to whichever of the two entry points is nearer to the user
            if (AppGlobals.userLatitude == 0.0d || AppGlobals.userLongitude == 0.0d) {
                directionIndex = 0;
            } else {
                try {
                    double firstDistance = AppUtils.calculateHaversineDistance(AppGlobals.userLatitude, AppGlobals.userLongitude, ItemFragment.unitData.directions.get(0).latitude, ItemFragment.unitData.directions.get(0).longitude);
                    double secondDistance = AppUtils.calculateHaversineDistance(AppGlobals.userLatitude, AppGlobals.userLongitude, ItemFragment.unitData.directions.get(1).latitude, ItemFragment.unitData.directions.get(1).longitude);
                    // The farther first point selects index 1, and equal distances keep 0. For
                    // example, 5.2 km against 3.1 km gives 1.
                    directionIndex = firstDistance > secondDistance ? 1 : 0;
                    if (firstDistance < secondDistance) {
                        directionIndex = 0;
                    }
                } catch (Exception ignored) {
                    directionIndex = 0;
                }
            }
            try {
                try {
                    // getApplicationInfo throws NameNotFoundException when the
                    // com.google.android.apps.maps package is absent. In that case the web URL
                    // with daddr is opened instead. Any other failure shows the install-maps
                    // toast.
                    ItemFragment.activity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:q=" + ItemFragment.unitData.directions.get(directionIndex).latitude + "," + ItemFragment.unitData.directions.get(directionIndex).longitude));
                    intent.setPackage("com.google.android.apps.maps");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ItemFragment.activity.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?daddr=" + ItemFragment.unitData.directions.get(directionIndex).latitude + "," + ItemFragment.unitData.directions.get(directionIndex).longitude));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ItemFragment.activity.startActivity(intent2);
                }
            } catch (Exception ignored) {
                AppUtils.showToast(ItemFragment.activity, "" + ItemFragment.activity.getString(R.string.item_fragment_plz_install_googlemap));
            }
        }
        // Coordinates are saved as strings through concatenation, so 24.4539 is stored as
        // "24.4539".
        AppGlobals.preferencesEditor.putString("userLat", lastLocation.getLatitude() + "");
        AppGlobals.preferencesEditor.putString("userLng", lastLocation.getLongitude() + "");
        AppGlobals.preferencesEditor.commit();
        try {
            // The spinner is stopped only when the layout exists and a refresh is in progress. The
            // flag is then reset so later fixes skip this step.
            if (NearestFragment.refreshLayout == null || !NearestFragment.refreshing) {
                return;
            }
            NearestFragment.refreshLayout.setRefreshing(false);
            NearestFragment.refreshing = false;
        } catch (Exception ignored) {
        }
    }
}
