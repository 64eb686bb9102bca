/*
 * Handles a pick in the vehicle-model list. It stores the model's code, shows its name on the
 * Nearest screen, drops the held nearest list and asks for the location again so the list is
 * fetched for this vehicle.
 */
package selectors;

import Fragments.NearestFragment;

import android.view.View;

import androidx.transition.AppGlobals;

import listeners.SelectionCallback;

import models.VehicleModel;

import java.util.ArrayList;

/**
 * Vehicle-model picker of the Nearest screen. A different model is stored in "VehicleCode" and
 * the nearest crossings are asked for again from a fresh location.
 */
public final class ModelChoiceListener implements SelectionCallback {
    public final int selectedIndex;
    public final ArrayList<VehicleModel> models;

    public ModelChoiceListener(int selectedIndex, ArrayList<VehicleModel> models) {
        this.selectedIndex = selectedIndex;
        this.models = models;
    }

    @Override
    public boolean onItemSelected(int index) {
        if (index >= 0 && index != this.selectedIndex) {
            VehicleModel model = this.models.get(index);
            AppGlobals.preferencesEditor.putString("VehicleCode", "" + model.id);
            AppGlobals.preferencesEditor.commit();
            NearestFragment.typeTitleView.setVisibility(View.VISIBLE);
            NearestFragment.typeValueView.setText(model.name);
            // Cleared before requestLocation(), so no list fetched for the old model is kept.
            AppGlobals.nearestUnits = null;
            NearestFragment.requestLocation();
        }
        // Any non-negative index is accepted, even the one already selected, as in the type
        // picker.
        return index >= 0;
    }
}
