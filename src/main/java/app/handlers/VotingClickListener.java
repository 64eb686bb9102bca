/*
 * Click handler for the voting screen that works on VotingActivity's static state:
 * selectedDirection, selectedOption, unitData and densityMode. Mode 0 and modes 4 and up pick an
 * option through selectOption. Mode 1 lists unitData's directions in a choice dialog, whose
 * choices reach DialogChoiceListener. Mode 2 checks the selections and connectivity, builds a JSON
 * vote and posts it through AppGlobals.sendPostRequest. Mode 3 closes the screen.
 */
package app.handlers;

import android.view.View;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.R;
import com.lantevo.crossings.VotingActivity;

import dialogs.SelectionDialogBuilder;
import dialogs.AlignPosition;

import java.util.ArrayList;

import models.Direction;

import org.json.JSONObject;

import app.ui.AppUtils;
import app.ui.DismissListener;

public final class VotingClickListener implements View.OnClickListener {
    /**
     * Modes 4 to 6 pick option 1, modes 7 to 9 pick option 2, and modes 0, 10 and every higher
     * mode pick option 3.
     */
    public final int mode;
    public final VotingActivity activity;

    public VotingClickListener(VotingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VotingActivity.selectOption(this.activity, 3);
                return;
            case 1:
                {
                    // Read before the dialog is built and used as the dialog's pre-selected row.
                    int selected = VotingActivity.selectedDirection;
                    ArrayList directions = VotingActivity.unitData.directions;
                    // Only one dialog opens at a time, because it is stored in
                    // AppUtils.dialogBuilder. Without directions there is nothing to list.
                    if (AppUtils.dialogBuilder == null && directions != null) {
                        ArrayList list = new ArrayList<>();
                        VotingActivity current = this.activity;
                        for (int i = 0; i < directions.size(); i++) {
                            Direction direction = (Direction) directions.get(i);
                            // Rows follow the order of unitData.directions, each shaped as the
                            // localized "from" word, the origin, the "to" word, then the
                            // destination. A row index therefore equals an index into that list.
                            list.add(current.getString(R.string.txt_item_fragment_layout_density_from) + " "
                                    + direction.directionFrom + " "
                                    + current.getString(R.string.txt_item_fragment_layout_density_to) + " "
                                    + direction.directionTo);
                        }
                        SelectionDialogBuilder builder = new SelectionDialogBuilder(current);
                        builder.setContent(R.string.dialog_select_directions_type_text);
                        builder.setItems(list);
                        // The listener's mode is read only in its onConfirm; a row choice reaches
                        // onItemSelected whatever the mode.
                        DialogChoiceListener listener = new DialogChoiceListener(current, 15);
                        // Pre-selects the current direction. Choosing a row goes to
                        // DialogChoiceListener.onItemSelected, which rejects negative indices.
                        builder.selectedIndex = selected;
                        builder.choiceListener = listener;
                        builder.dismissListener = new DismissListener(4);
                        builder.typeface("Cairo-Regular.ttf", "Cairo-Regular.ttf");
                        AppUtils.dialogBuilder = builder;
                        // The stored "Lang" is lower-cased and compared with "ar". Arabic only
                        // moves the title to END; content and buttons stay at START in both
                        // branches, and both set the same positive text.
                        boolean arabic = ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar");
                        AlignPosition start = AlignPosition.START;
                        if (!arabic) {
                            SelectionDialogBuilder dialog = AppUtils.dialogBuilder;
                            dialog.setPositiveText(R.string.dialog_select_your_types_phones_confirm);
                            dialog.titleAlignment = start;
                            dialog.contentAlignment = start;
                            dialog.buttonsGravity = start;
                        } else {
                            SelectionDialogBuilder dialog = AppUtils.dialogBuilder;
                            dialog.setPositiveText(R.string.dialog_select_your_types_phones_confirm);
                            dialog.titleAlignment = AlignPosition.END;
                            dialog.contentAlignment = start;
                            dialog.buttonsGravity = start;
                        }
                        AppUtils.dialogBuilder.show();
                    }
                    return;
                }
            case 2:
                {
                    int selected = VotingActivity.selectedDirection;
                    VotingActivity current = this.activity;
                    // vote stays -1 when the selected option has no mapping: for example, option 3
                    // outside density mode sends -1.
                    int vote = -1;
                    // Checks run in order: first a direction, then an option. A failure shows a
                    // toast and sends nothing; the missing-option toast reuses densityTitle's
                    // current text.
                    if (selected == -1) {
                        AppUtils.showToast(current, current.getString(R.string.txt_voting_layout_please_select_direction));
                    } else if (VotingActivity.selectedOption == -1) {
                        AppUtils.showToast(current, current.densityTitle.getText().toString());
                    } else {
                        // When offline, only the no-internet dialog appears; the loading flag and
                        // the loading view stay untouched.
                        if (!AppGlobals.networkMonitor.isNetworkConnected()) {
                            AppUtils.showNoInternetDialog(current);
                        } else {
                            AppGlobals.loading = true;
                            VotingActivity.loadingView.start();
                            // The sent vote value depends on how the voting screen was opened
                            if (VotingActivity.densityMode) {
                                vote = VotingActivity.selectedOption;
                                // In density mode, the stored option is reversed before sending: 1
                                // becomes 3, 2 stays 2, 3 becomes 1. Otherwise, 1 becomes 4 and 2
                                // becomes 5.
                                if (vote == 1) {
                                    vote = 3;
                                } else if (vote == 2) {
                                    vote = 2;
                                } else if (vote == 3) {
                                    vote = 1;
                                }
                            } else {
                                int option = VotingActivity.selectedOption;
                                if (option == 1) {
                                    vote = 4;
                                } else if (option == 2) {
                                    vote = 5;
                                }
                            }
                            // Each value gets "" prepended, so all five fields are sent as JSON
                            // strings. The direction code is read at selectedDirection, which the
                            // first check has already ruled out as -1.
                            JSONObject object = new JSONObject();
                            try {
                                object.put("lang", "" + AppGlobals.preferences.getString("Lang", "").toLowerCase());
                                object.put("unit_code", "" + VotingActivity.unitData.id);
                                object.put("direction_code", "" + ((Direction) VotingActivity.unitData.directions.get(VotingActivity.selectedDirection)).code);
                                object.put("vote", "" + vote);
                                object.put("user_token", "" + AppGlobals.deviceId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppGlobals.sendPostRequest(current, object,
                                    "https://traffic-service.example/ords/client/density/vote", 10);
                        }
                    }
                    return;
                }
            case 3:
                // Mode 3 closes the voting screen without sending anything.
                this.activity.finish();
                return;
            case 4:
                VotingActivity.selectOption(this.activity, 1);
                return;
            case 5:
                VotingActivity.selectOption(this.activity, 1);
                return;
            case 6:
                VotingActivity.selectOption(this.activity, 1);
                return;
            case 7:
                VotingActivity.selectOption(this.activity, 2);
                return;
            case 8:
                VotingActivity.selectOption(this.activity, 2);
                return;
            case 9:
                VotingActivity.selectOption(this.activity, 2);
                return;
            case 10:
                VotingActivity.selectOption(this.activity, 3);
                return;
            default:
                VotingActivity.selectOption(this.activity, 3);
                return;
        }
    }
}
