/*
 * Runs one of three click actions on the nearest screen, chosen by mode: 0 refreshes the nearest
 * results by requesting a new location, 1 opens a single-choice dialog of vehicle types, and any
 * other value opens a dialog of the models under the stored vehicle type. Both dialogs are built
 * only while AppUtils.dialogBuilder is null, and they are stored there before they are shown, so a
 * click while a builder is held opens nothing. Vehicle types are loaded lazily into
 * AppGlobals.vehicleTypes. The current choices come from the VehicleTypeCode and VehicleCode
 * preferences, matched against ids as text. In Arabic, long names are wrapped onto a second line.
 */
package app.listeners;

import Fragments.NearestFragment;

import dialogs.AlignPosition;
import dialogs.SelectionDialogBuilder;

import pickers.TypeChoiceListener;

import selectors.ModelChoiceListener;

import app.handlers.ViewUtils;

import app.ui.AppUtils;
import app.ui.DismissListener;

import androidx.transition.AppGlobals;

import models.VehicleModel;

import android.content.Context;
import android.view.View;

import com.lantevo.crossings.R;

import java.util.ArrayList;

/**
 * Each button gets its own instance, and the fixed mode picks the branch in onClick.
 */
public final class NearestClickListener implements View.OnClickListener {
    /**
     * Supplies the activity context and the string resources used by every branch.
     */
    public final NearestFragment fragment;
    /**
     * 0 means refresh and 1 means type choice; any other value falls to the model-choice branch.
     */
    public final int mode;

    public NearestClickListener(NearestFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;

    }

    @Override
    public final void onClick(View v) {

        switch (mode) {
            case 0:

        // While AppGlobals.loading is true, a click only shows the wait message. Otherwise the refreshing flag
        // and spinner are set before requestLocation.
        if (AppGlobals.loading) {
            // The "" + prefix only turns the resource string into a plain String for the toast.
            AppUtils.showToast(fragment.getActivity(), "" + fragment.getString(R.string.wait_to_during_getting_data));
        } else {
            NearestFragment.refreshing = true;
            NearestFragment.refreshLayout.setRefreshing(true);

            // Drops the previous nearest results before the new location request starts.
            AppGlobals.nearestUnits = null;

            // Static call on the fragment class, so it acts on the fragment's shared state rather
            // than on this fragment instance.
            NearestFragment.requestLocation();
        }
                break;

            case 1:

        // The activity supplies both the resources for the word limit and the dialog context.
        final Context activity = fragment.getActivity();
        // With no stored type the default is "", so selectedId stays -1 unless some id prints as
        // empty text.
        final String cachedVehicle = AppGlobals.preferences.getString("VehicleTypeCode", "");
        int selectedId = -1;

        // Loaded lazily here because the loop below indexes the list directly and would fail on
        // null.
        if (AppGlobals.vehicleTypes == null)
            AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();
        // Ids are compared as text through "" + id, so id 3 matches a stored "3". The first match
        // wins and gives the index of the preselected radio button.
        for (int i = 0; i < AppGlobals.vehicleTypes.size(); i++)
            if (("" + AppGlobals.vehicleTypes.get(i).id).equals(cachedVehicle)) {
                selectedId = i;
                break;
            }

        // Strings to Show In Dialog with Radio Buttons
        final ArrayList<String> items = new ArrayList<>();

        // A builder already held means a dialog is open or pending, so the click builds nothing
        // and items stays unused.
        if (AppUtils.dialogBuilder == null) {

            if (AppGlobals.vehicleTypes == null) {
                AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();
            }

            // Arabic names longer than the configured word limit get a line break; other languages
            // show names unchanged.
            if (AppGlobals.preferences.getString("Lang", "").equals("ar")) {
                for (int i = 0; i < AppGlobals.vehicleTypes.size(); i++) {
                    // Splits on single spaces. If the limit were 2, "a b c" gives 3 words, and 3 >
                    // 2, so the name is rebuilt with a break.
                    if (AppGlobals.vehicleTypes.get(i).name.split(" ").length > activity.getResources().getInteger(R.integer.single_choice_dialog_max_words)) {
                        String splitName = "";
                        for (int j = 0; j < AppGlobals.vehicleTypes.get(i).name.split(" ").length; j++) {
                            // The break goes only before the word whose index equals the limit, so
                            // there is at most one break and every later word stays on the second
                            // line. Tracing "a b c" with a limit of 2 gives " a", then " a b",
                            // then " a b \n c".
                            if (j == activity.getResources().getInteger(R.integer.single_choice_dialog_max_words))
                                splitName = splitName.concat(" \n ").concat(AppGlobals.vehicleTypes.get(i).name.split(" ")[j]);
                            else
                                splitName = splitName.concat(" ").concat(AppGlobals.vehicleTypes.get(i).name.split(" ")[j]);
                        }
                        // Rebuilt names keep the leading space added by the first concat.
                        items.add(splitName);
                    } else
                        items.add(AppGlobals.vehicleTypes.get(i).name);
                }
            } else {
                // Set each Name to items Strings Arrat
                for (int i = 0; i < AppGlobals.vehicleTypes.size(); i++)
                    items.add(AppGlobals.vehicleTypes.get(i).name);
            }

            // New Alert Builder
            // Use your Activity Context
            SelectionDialogBuilder dialogBuilder = new SelectionDialogBuilder(activity);
            // Title of your Dialog
            dialogBuilder.setTitle(R.string.dialog_select_vehicle_type_text);
            // Items List
            dialogBuilder.setItems(items);
            // Selected Item Index
            dialogBuilder.selectedIndex = selectedId;
            // Item Selected Listener
            dialogBuilder.choiceListener = new TypeChoiceListener(selectedId, activity);
            // Item dismiss Listener
            dialogBuilder.dismissListener = new DismissListener(0);
            dialogBuilder.typeface("Cairo-Regular.ttf", "Cairo-Regular.ttf");
            // Kept in the shared static field, which is what the null check above tests on the
            // next click.
            AppUtils.dialogBuilder = dialogBuilder;

            // Text position
            if (!ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
                AppUtils.dialogBuilder.setPositiveText(R.string.dialog_select_vehicle_type_confirm);
                AppUtils.dialogBuilder.titleAlignment = AlignPosition.START;
                AppUtils.dialogBuilder.contentAlignment = AlignPosition.START;
                AppUtils.dialogBuilder.itemsAlignment = AlignPosition.START;
            } else {
                AppUtils.dialogBuilder.setPositiveText(R.string.dialog_select_vehicle_type_confirm);
                AppUtils.dialogBuilder.titleAlignment = AlignPosition.END;
                AppUtils.dialogBuilder.contentAlignment = AlignPosition.START;
                AppUtils.dialogBuilder.itemsAlignment = AlignPosition.END;
            }

            // Show Dialog
            AppUtils.dialogBuilder.show();
        }
                break;

            default:

        // Models depend on the type, so the user must pick a type first. An empty stored code
        // counts as none.
        if (AppGlobals.preferences.getString("VehicleTypeCode", "").equals("")) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.txt_nearest_fragment_layout_select_catogery_first));
        } else {

            final Context context = fragment.getActivity();
            final String type = AppGlobals.preferences.getString("VehicleTypeCode", "");
            // VehicleCode holds the id of the chosen model and is used only to preselect a row.
            final String code = AppGlobals.preferences.getString("VehicleCode", "");
            ArrayList<VehicleModel> models;
            int selectedModelId = -1;

            if (AppGlobals.vehicleTypes == null)
                AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();
            // Starting from an empty list keeps selectedModelId at -1 when the stored type matches
            // nothing.
            models = new ArrayList<>();
            // The last matching type wins
            for (int i = 0; i < AppGlobals.vehicleTypes.size(); i++)
                if (("" + AppGlobals.vehicleTypes.get(i).id).equals(type)) {
                    models = AppGlobals.vehicleTypes.get(i).models;
                }

            // Finds the stored model's index in the chosen list. The first match wins, and the
            // result is -1 when nothing matches or the list is empty.
            for (int i = 0; i < models.size(); i++)
                if (("" + models.get(i).id).equals(code)) {
                    selectedModelId = i;
                    break;
                }

            // Same guard as in the type branch: a held builder means no new dialog.
            if (AppUtils.dialogBuilder != null)
                return;

            // Strings to Show In Dialog with Radio Buttons
            final ArrayList<String> modelNames = new ArrayList<>();

            if (AppGlobals.vehicleTypes == null)
                AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();

            final String vehicleTypeCode = AppGlobals.preferences.getString("VehicleTypeCode", "");
            if (AppGlobals.vehicleTypes == null)
                AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();
            ArrayList<VehicleModel> vehicleTypeModels = new ArrayList<>();
            // This lookup stops at the first matching type, while the loop above keeps the last.
            // They give the same list only when type ids are unique. A type that matches none
            // leaves the list empty.
            for (int i = 0; i < AppGlobals.vehicleTypes.size(); i++)
                if (("" + AppGlobals.vehicleTypes.get(i).id).equals(vehicleTypeCode)) {
                    vehicleTypeModels = AppGlobals.vehicleTypes.get(i).models;
                    break;
                }


            // In Arabic, each model name falls into one of four cases: only spaces over the limit,
            // only hyphens over the limit, both separators, or unchanged.
            if (AppGlobals.preferences.getString("Lang", "").equals("ar")) {
                for (int i = 0; i < vehicleTypeModels.size(); i++) {
                    // This case is for space-separated names over the limit that contain no
                    // hyphen. The wrapping is the same as for type names.
                    if (vehicleTypeModels.get(i).name.split(" ").length > context.getResources().getInteger(R.integer.single_choice_dialog_max_words) && !(vehicleTypeModels.get(i).name.contains("-"))) {
                        String splitName = "";
                        for (int j = 0; j < vehicleTypeModels.get(i).name.split(" ").length; j++) {
                            if (j == context.getResources().getInteger(R.integer.single_choice_dialog_max_words))
                                splitName = splitName.concat(" \n ").concat(vehicleTypeModels.get(i).name.split(" ")[j]);
                            else
                                splitName = splitName.concat(" ").concat(vehicleTypeModels.get(i).name.split(" ")[j]);
                        }
                        modelNames.add(splitName);
                    } else if (vehicleTypeModels.get(i).name.split("-").length > context.getResources().getInteger(R.integer.single_choice_dialog_max_words) && !(vehicleTypeModels.get(i).name.contains(" "))) {
                        String splitName = "";
                        for (int j = 0; j < vehicleTypeModels.get(i).name.split("-").length; j++) {
                            if (j == context.getResources().getInteger(R.integer.single_choice_dialog_max_words))
                                splitName = splitName.concat(" \n ").concat(vehicleTypeModels.get(i).name.split("-")[j]);
                            else
                                splitName = splitName.concat(" ").concat(vehicleTypeModels.get(i).name.split("-")[j]);
                        }
                        modelNames.add(splitName);
                    } else if (vehicleTypeModels.get(i).name.contains("-") && vehicleTypeModels.get(i).name.contains(" ")) {
                        // With a limit of 2, "a b-c d" first becomes "a b#$c d" and then
                        // "a#b#$c#d", which splits into a, b, $c and d, so there are 4 pieces.
                        String modifiedNameWord1 = vehicleTypeModels.get(i).name.replaceAll(" - ", "\\#\\$").replaceAll("-", "\\#\\$").replaceAll(" ", "\\#");
                        String splitName = "";
                        // Piece counts at or below the limit fall through to the original name
                        // without wrapping.
                        if (modifiedNameWord1.split("\\#").length > context.getResources().getInteger(R.integer.single_choice_dialog_max_words)) {
                            String modifiedNameWord2 = "";
                            for (int j = 0; j < modifiedNameWord1.split("\\#").length; j++) {
                                // This joins the pieces the same way as the other cases. The
                                // example gives " a b \n $c d".
                                if (j == context.getResources().getInteger(R.integer.single_choice_dialog_max_words))
                                    splitName = splitName.concat(" \n ").concat(modifiedNameWord1.split("\\#")[j]);
                                else
                                    splitName = splitName.concat(" ").concat(modifiedNameWord1.split("\\#")[j]);
                            }
                            modifiedNameWord1 = splitName;
                            // Each "$" marker goes back to " - ", so the example ends as " a b \n
                            // - c d".
                            modifiedNameWord2 = modifiedNameWord1.replaceAll("\\#\\$", " - ").replaceAll("\\$", " - ").replaceAll("\\#", "");
                            modelNames.add(modifiedNameWord2);
                        } else {
                            modelNames.add(vehicleTypeModels.get(i).name);
                        }
                    } else
                        modelNames.add(vehicleTypeModels.get(i).name);
                }
            } else {
                // Set each Name to Models String Arrat
                for (int i = 0; i < vehicleTypeModels.size(); i++)
                    modelNames.add(vehicleTypeModels.get(i).name);
            }


            // New Alert Builder
            // Use your Activity Context
            SelectionDialogBuilder dialogBuilder = new SelectionDialogBuilder(context);
            // Title of your Dialog
            dialogBuilder.setTitle(R.string.dialog_select_your_vehicle_text);
            // Items List
            dialogBuilder.setItems(modelNames);
            // Selected Item Index
            dialogBuilder.selectedIndex = selectedModelId;
            // Item Selected Listener
            dialogBuilder.choiceListener = new ModelChoiceListener(selectedModelId, vehicleTypeModels);
            // Item dismiss Listener
            dialogBuilder.dismissListener = new DismissListener(2);
            dialogBuilder.typeface("Cairo-Regular.ttf", "Cairo-Regular.ttf");
            // Stored before show so that the guard above blocks any further model or type dialog
            // while it is held.
            AppUtils.dialogBuilder = dialogBuilder;

            // Text position
            if (!ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
                AppUtils.dialogBuilder.setPositiveText(R.string.dialog_select_your_vehicle_confirm);
                AppUtils.dialogBuilder.titleAlignment = AlignPosition.START;
                AppUtils.dialogBuilder.contentAlignment = AlignPosition.START;
                AppUtils.dialogBuilder.itemsAlignment = AlignPosition.START;
            } else {
                AppUtils.dialogBuilder.setPositiveText(R.string.dialog_select_your_vehicle_confirm);
                AppUtils.dialogBuilder.titleAlignment = AlignPosition.END;
                AppUtils.dialogBuilder.contentAlignment = AlignPosition.START;
                AppUtils.dialogBuilder.itemsAlignment = AlignPosition.END;
            }

            // Show Dialog
            AppUtils.dialogBuilder.show();
        }
                break;
        }
    }
}
