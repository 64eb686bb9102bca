/*
 * Handles a pick in the vehicle-type list. It stores the new type, clears the stored vehicle,
 * updates the Nearest screen's static labels and drops the held nearest list. Picking the row that
 * is already selected changes nothing but is still accepted.
 */
package pickers;

import Fragments.NearestFragment;

import android.content.Context;
import android.view.View;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.R;

import listeners.SelectionCallback;

import models.VehicleType;

/**
 * Vehicle-type picker of the Nearest screen. A different type is stored in "VehicleTypeCode";
 * the stored model belonged to the old type, so it is cleared and has to be picked again.
 */
public final class TypeChoiceListener implements SelectionCallback {
    public final int selectedIndex;
    public final Context context;

    public TypeChoiceListener(int selectedIndex, Context context) {
        this.selectedIndex = selectedIndex;
        this.context = context;
    }

    @Override
    public boolean onItemSelected(int index) {
        if (index >= 0 && index != this.selectedIndex) {
            VehicleType type = AppGlobals.vehicleTypes.get(index);
            // Codes are stored as strings; the emptied VehicleCode matches the select-your-vehicle
            // prompt set below.
            AppGlobals.preferencesEditor.putString("VehicleTypeCode", "" + type.id);
            AppGlobals.preferencesEditor.putString("VehicleCode", "");
            // commit() writes synchronously, so the new type is saved before the screen is
            // updated.
            AppGlobals.preferencesEditor.commit();
            NearestFragment.categoryTitleView.setVisibility(View.VISIBLE);
            NearestFragment.categoryValueView.setText(type.name);
            NearestFragment.typeTitleView.setVisibility(View.GONE);
            NearestFragment.typeValueView.setText(this.context.getString(R.string.dialog_select_your_vehicle_text));
            // The held nearest list was asked for the old vehicle.
            AppGlobals.nearestUnits = null;
        }
        // With row 2 selected: picking 2 returns true with no change, picking 4 stores type 4, and
        // -1 returns false.
        return index >= 0;
    }
}
