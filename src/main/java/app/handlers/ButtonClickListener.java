/*
 * Click listener whose action code, fixed at construction, picks the behaviour. Codes switch tabs
 * in ItemInfoActivity, MainActivity and TrafficFeesActivity, open the sliding drawer, show a
 * vehicle-type picker, or open SubscriptionDocumentsActivity with a prepared list. Data reaches
 * the next screen through static fields that are assigned just before the activity starts, and
 * each screen is started with its own request code. Any code not listed, negatives included,
 * closes the floating menu and opens TrafficFeesActivity.
 */
package app.handlers;

import Fragments.ItemFragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AppGlobals;

import dialogs.AlignPosition;
import dialogs.SelectionDialogBuilder;

import app.ui.AppUtils;
import app.ui.DismissListener;
import app.ui.DialogCallback;

import com.lantevo.crossings.ItemInfoActivity;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.lantevo.crossings.SubscriptionDocumentsActivity;
import com.lantevo.crossings.TrafficFeesActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 28 are handled case by case, and 15 does nothing. Every other value runs the
     * default branch.
     */
    public final int action;

    public ButtonClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Codes 0 to 2 map to ItemInfoActivity tabs 1 to 3. The static selectedTab is
                // updated before selectTab runs.
                ItemInfoActivity.selectedTab = 1;
                ItemInfoActivity.selectTab(1);
                break;
            case 1:
                ItemInfoActivity.selectedTab = 2;
                ItemInfoActivity.selectTab(2);
                break;
            case 2:
                ItemInfoActivity.selectedTab = 3;
                ItemInfoActivity.selectTab(3);
                break;
            case 3:
                // MainActivity tab mapping: codes 3, 4 and 17 go to tab 0, codes 5 to 7 to tab 1,
                // codes 8 to 10 to tab 2, and codes 11 to 13 to tab 3.
                MainActivity.selectTab(0, true, false);
                break;
            case 4:
                MainActivity.selectTab(0, true, false);
                break;
            case 5:
                MainActivity.selectTab(1, true, false);
                break;
            case 6:
                MainActivity.selectTab(1, true, false);
                break;
            case 7:
                MainActivity.selectTab(1, true, false);
                break;
            case 8:
                MainActivity.selectTab(2, true, false);
                break;
            case 9:
                MainActivity.selectTab(2, true, false);
                break;
            case 10:
                MainActivity.selectTab(2, true, false);
                break;
            case 11:
                MainActivity.selectTab(3, true, false);
                break;
            case 12:
                MainActivity.selectTab(3, true, false);
                break;
            case 13:
                MainActivity.selectTab(3, true, false);
                break;
            case 14:
                // The tab bar is shown only while the shortcut container is VISIBLE or INVISIBLE.
                // When it is GONE the click does nothing.
                if (MainActivity.shortcutContainer.getVisibility() != View.GONE) {
                    MainActivity.tabsContainer.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case 15:
                break;
            case 16:
                // An open floating menu takes priority: the click only closes it and ends there.
                // The drawer is considered only when the menu is null or closed.
                if (ItemFragment.floatingButtonsMenu != null && ItemFragment.floatingButtonsMenu.isOpened()) {
                    ItemFragment.floatingButtonsMenu.close(true);
                    break;
                } else {
                    // The keyboard is hidden on tab 102 even when the drawer turns out to be open
                    // already.
                    if (AppGlobals.currentTab == 102) {
                        AppUtils.hideKeyboard(MainActivity.instance);
                    }
                    // The drawer is opened only when it is closed, so a click while it is open
                    // changes nothing. The burger icon is white on tab 100 and the default icon on
                    // any other tab.
                    if (MainActivity.slidingRootNav.isMenuClosed()) {
                        if (AppGlobals.currentTab == 100) {
                            MainActivity.burgerIcon.setImageResource(R.drawable.burger_icon_white);
                        } else {
                            MainActivity.burgerIcon.setImageResource(R.drawable.burger_icon);
                        }
                        MainActivity.slidingRootNav.openMenu();
                        break;
                    }
                }
                break;
            case 17:
                MainActivity.selectTab(0, true, false);
                break;
            case 18:
                // Actions 18 to 21 do nothing while AppGlobals.loading is true.
                if (!AppGlobals.loading) {
                    TrafficFeesActivity.selectedTab = 1;
                    TrafficFeesActivity.showTab(1);
                    break;
                }
                break;
            case 19:
                if (!AppGlobals.loading) {
                    TrafficFeesActivity.selectedTab = 2;
                    TrafficFeesActivity.showTab(2);
                    break;
                }
                break;
            case 20:
                if (!AppGlobals.loading) {
                    TrafficFeesActivity.selectedTab = 3;
                    TrafficFeesActivity.showTab(3);
                    break;
                }
                break;
            case 21:
                if (!AppGlobals.loading) {
                    final AppCompatActivity activity = TrafficFeesActivity.currentActivity;
                    String selectedType = TrafficFeesActivity.vehicleType;
                    // Ends as the position of the current vehicle type, or -1 when no id matches.
                    // It is handed to the dialog as the preselected item.
                    int selectedIndex = 0;
                    // Vehicle types are loaded on first use and cached in AppGlobals for later
                    // clicks.
                    if (AppGlobals.vehicleTypes == null) {
                        AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();
                    }
                    int position = 0;
                    // Find the index of the currently selected vehicle type, or -1
                    while (true) {
                        if (position < AppGlobals.vehicleTypes.size()) {
                            // Ids are compared as strings, so id 3 matches vehicleType "3". A null
                            // vehicleType matches nothing and gives -1.
                            if (("" + AppGlobals.vehicleTypes.get(position).id).equals(selectedType)) {
                                selectedIndex = position;
                                break;
                            } else {
                                position++;
                            }
                        } else {
                            selectedIndex = -1;
                            break;
                        }
                    }
                    // Only one picker is shown at a time. While AppUtils.dialogBuilder holds a
                    // builder, the click returns and the computed index is dropped.
                    if (AppUtils.dialogBuilder != null) {
                        return;
                    }
                    ArrayList names = new ArrayList();
                    if (AppGlobals.vehicleTypes == null) {
                        AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();
                    }
                    if (AppGlobals.preferences.getString("Lang", "").equals("ar")) {
                        // Long Arabic names are wrapped onto a second line after the maximum word count
                        for (int index = 0; index < AppGlobals.vehicleTypes.size(); index++) {
                            // For an Arabic name longer than the word limit, the word at index
                            // limit is preceded by " \n " and every other word by " ". This gives
                            // exactly one break however long the name is. For example, with a
                            // limit of 3, a five-word name breaks before its fourth word.
                            if (AppGlobals.vehicleTypes.get(index).name.split(" ").length > activity.getResources().getInteger(R.integer.single_choice_dialog_max_words)) {
                                String wrapped = "";
                                for (int wordIndex = 0; wordIndex < AppGlobals.vehicleTypes.get(index).name.split(" ").length; wordIndex++) {
                                    if (wordIndex == activity.getResources().getInteger(R.integer.single_choice_dialog_max_words)) {
                                        wrapped = ViewUtils.newBuilderPair(wrapped, " \n ").append(AppGlobals.vehicleTypes.get(index).name.split(" ")[wordIndex]).toString();
                                    } else {
                                        wrapped = ViewUtils.newBuilderPair(wrapped, " ").append(AppGlobals.vehicleTypes.get(index).name.split(" ")[wordIndex]).toString();
                                    }
                                }
                                names.add(wrapped);
                            } else {
                                names.add(AppGlobals.vehicleTypes.get(index).name);
                            }
                        }
                    } else {
                        for (int index = 0; index < AppGlobals.vehicleTypes.size(); index++) {
                            names.add(AppGlobals.vehicleTypes.get(index).name);
                        }
                    }
                    // The builder takes the prompt text, the display names, the preselected index,
                    // DialogCallback(4) for the choice, DismissListener(1) for dismissal, and the
                    // Cairo font for both typeface slots.
                    final SelectionDialogBuilder selectionDialogBuilder = new SelectionDialogBuilder(activity);
                    selectionDialogBuilder.setContent(R.string.dialog_select_vehicle_type_text);
                    selectionDialogBuilder.setItems(names);
                    selectionDialogBuilder.selectedIndex = selectedIndex;
                    selectionDialogBuilder.choiceListener = new DialogCallback(4);
                    selectionDialogBuilder.dismissListener = new DismissListener(1);
                    selectionDialogBuilder.typeface("Cairo-Regular.ttf", "Cairo-Regular.ttf");
                    // The builder is stored before show, and this field is what the guard above
                    // tests on later clicks.
                    AppUtils.dialogBuilder = selectionDialogBuilder;
                    // Both branches set the same confirm text. Arabic aligns the title and items
                    // to END and the content to START, while other languages align all three to
                    // START.
                    if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
                        AppUtils.dialogBuilder.setPositiveText(R.string.dialog_select_vehicle_type_confirm);
                        selectionDialogBuilder.titleAlignment = AlignPosition.END;
                        selectionDialogBuilder.contentAlignment = AlignPosition.START;
                        selectionDialogBuilder.itemsAlignment = AlignPosition.END;
                    } else {
                        AppUtils.dialogBuilder.setPositiveText(R.string.dialog_select_vehicle_type_confirm);
                        selectionDialogBuilder.titleAlignment = AlignPosition.START;
                        selectionDialogBuilder.contentAlignment = AlignPosition.START;
                        selectionDialogBuilder.itemsAlignment = AlignPosition.START;
                    }
                    AppUtils.dialogBuilder.show();
                    break;
                }
                break;
            case 22:
                // Codes 22 to 25 share one pattern: set the heading text and a fresh list copied
                // from a string array, then start SubscriptionDocumentsActivity. The request codes
                // are 201 for 22, 202 for 23, 203 for 24 and 200 for 25.
                SubscriptionDocumentsActivity.requiredDocumentsText = TrafficFeesActivity.currentActivity.getString(R.string.payment_ways_available_ways);
                // Only type 1 gets the tunnel list. Every other value, including unknown
                // ones, gets the ferry and bridge list.
                if (TrafficFeesActivity.feeData.type == 1) {
                    SubscriptionDocumentsActivity.documents = new ArrayList<>(Arrays.asList(TrafficFeesActivity.currentActivity.getResources().getStringArray(R.array.payment_ways_available_ways_tunnels_options)));
                } else {
                    SubscriptionDocumentsActivity.documents = new ArrayList<>(Arrays.asList(TrafficFeesActivity.currentActivity.getResources().getStringArray(R.array.payment_ways_available_ways_ferrys_bridges_options)));
                }
                TrafficFeesActivity.currentActivity.startActivityForResult(new Intent(TrafficFeesActivity.currentActivity, SubscriptionDocumentsActivity.class), 201);
                break;
            case 23:
                SubscriptionDocumentsActivity.requiredDocumentsText = TrafficFeesActivity.currentActivity.getString(R.string.people_discounts_catogeries);
                SubscriptionDocumentsActivity.documents = new ArrayList<>(Arrays.asList(TrafficFeesActivity.currentActivity.getResources().getStringArray(R.array.people_discounts_catogeries_options)));
                TrafficFeesActivity.currentActivity.startActivityForResult(new Intent(TrafficFeesActivity.currentActivity, SubscriptionDocumentsActivity.class), 202);
                break;
            case 24:
                SubscriptionDocumentsActivity.requiredDocumentsText = TrafficFeesActivity.currentActivity.getString(R.string.companies_discounts_catogeries);
                SubscriptionDocumentsActivity.documents = new ArrayList<>(Arrays.asList(TrafficFeesActivity.currentActivity.getResources().getStringArray(R.array.companies_discounts_catogeries_options)));
                TrafficFeesActivity.currentActivity.startActivityForResult(new Intent(TrafficFeesActivity.currentActivity, SubscriptionDocumentsActivity.class), 203);
                break;
            case 25:
                SubscriptionDocumentsActivity.requiredDocumentsText = TrafficFeesActivity.currentActivity.getString(R.string.subscription_documnets_layout_documents_required);
                SubscriptionDocumentsActivity.documents = new ArrayList<>(Arrays.asList(TrafficFeesActivity.currentActivity.getResources().getStringArray(R.array.subscriptions_documents_data)));
                TrafficFeesActivity.currentActivity.startActivityForResult(new Intent(TrafficFeesActivity.currentActivity, SubscriptionDocumentsActivity.class), 200);
                break;
            case 26:
                // Codes 26, 27 and 28 all show tab 102.
                MainActivity.showTab(102, MainActivity.instance);
                break;
            case 27:
                MainActivity.showTab(102, MainActivity.instance);
                break;
            case 28:
                MainActivity.showTab(102, MainActivity.instance);
                break;
            // This expects ItemFragment.floatingButtonsMenu and ItemFragment.activity to be non-null. The
            // result comes back under request code 153.
            default:
                ItemFragment.floatingButtonsMenu.close(true);
                TrafficFeesActivity.feeData = ItemFragment.unitData;
                ItemFragment.activity.startActivityForResult(new Intent(ItemFragment.activity, TrafficFeesActivity.class), 153);
                break;
        }
    }

    /**
     * The activity argument is ignored, and this constructor always yields action 21, the
     * vehicle-type picker.
     */
    public ButtonClickListener(TrafficFeesActivity activity) {
        this.action = 21;
    }
}
