/*
 * Screen for sending a complaint or a suggestion: a two-tab fragment with name, email and message
 * fields and a send button. onCreateView inflates the layout, stores the inputs and the send
 * button in static fields and selects the complaint tab. It routes clicks on the two tabs and the
 * send button to ComplaintsClickListener with codes 0, 1 and 2. The static helpers take an
 * Activity: submitComplaint shows a loading dialog and posts the static payload, while
 * showNetworkError and showSuccessDialog show result dialogs. Because the inputs, payload and
 * dialogs live in statics, every instance shares them and they outlive the view.
 */
package Fragments;

import app.handlers.ActionDispatcher;
import app.handlers.DialogChoiceListener;
import app.handlers.ViewUtils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.transition.AppGlobals;

import app.listeners.ComplaintsClickListener;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

import app.ui.AppUtils;

import dialogs.AlertDialogBuilder;
import alerts.DialogButtonListener;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public class ComplaintsSuggestionsFragment extends Fragment {

    /**
     * These are static, so each onCreateView overwrites them, and they keep pointing at the most
     * recently inflated views even after that view is gone.
     */
    public static EditText nameInput;
    public static EditText emailInput;
    public static EditText messageInput;
    public static Button sendButton;

    /**
     * Unlike the inputs, the tab buttons belong to each instance; selectTab restyles them.
     */
    public Button complaintTabButton;
    public Button suggestionTabButton;
    public View rootView;

    /**
     * selectTab sets this to Complaint or Suggestion. It starts as Complaint, matching the tab
     * that selectTab(1) picks in onCreateView.
     */
    public static String complaintType = "Complaint";
    /**
     * Request body sent by submitComplaint; this class never assigns it, so it holds whatever was
     * stored before the call.
     */
    public static JSONObject payload;
    /**
     * Holds the loading dialog from the latest submitComplaint; each call replaces the reference.
     */
    public static AlertDialogBuilder loadingDialog;
    public static JSONObject userInfo;


    /**
     * Restyles the tab bar for position 1 (complaint) or 2 (suggestion). The chosen tab gets the
     * selected drawable and white text, and the other gets a transparent background and the normal
     * tab colour. The message hint, send label and complaintType follow the choice. Any other
     * position changes nothing.
     */
    public final void selectTab(int position) {
        switch (position) {
            case 1: // Complaint
                complaintTabButton.setBackgroundResource(R.drawable.main_fragment_tab_selected);
                ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, suggestionTabButton);
                ViewUtils.setButtonTextColor(MainActivity.instance, android.R.color.white, complaintTabButton);
                ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, suggestionTabButton);
                messageInput.setHint(getString(R.string.edit_complaints_fragment_layout_message_c_hint));
                sendButton.setText(getString(R.string.btn_complaints_fragment_layout_send_message_c));
                complaintType = "Complaint";
                break;

            case 2: // Suggestion
                suggestionTabButton.setBackgroundResource(R.drawable.main_fragment_tab_selected);
                ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, complaintTabButton);
                ViewUtils.setButtonTextColor(MainActivity.instance, android.R.color.white, suggestionTabButton);
                ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, complaintTabButton);
                messageInput.setHint(getString(R.string.edit_complaints_fragment_layout_message_s_hint));
                sendButton.setText(getString(R.string.btn_complaints_fragment_layout_send_message_s));
                complaintType = "Suggestion";
                break;
        }
    }

    public ComplaintsSuggestionsFragment() {
        // empty constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment framework adds the view itself; the container only
        // supplies layout parameters.
        rootView = inflater.inflate(R.layout.complaints_suggestions_fragment_layout, container, false);

        complaintTabButton      = rootView.findViewById(R.id.btn_complaints_fragment_layout_tabs_btn_1);
        suggestionTabButton     = rootView.findViewById(R.id.btn_complaints_fragment_layout_tabs_btn_2);

        nameInput               = rootView.findViewById(R.id.edit_complaints_fragment_layout_name);
        emailInput              = rootView.findViewById(R.id.edit_complaints_fragment_layout_email);
        messageInput            = rootView.findViewById(R.id.edit_complaints_fragment_layout_message);

        // Only the name and email backgrounds are tinted with the underline colour; the message
        // field keeps its own background.
        nameInput.getBackground().setColorFilter(getResources().getColor(R.color.edittext_underline_color), PorterDuff.Mode.SRC_ATOP);
        emailInput.getBackground().setColorFilter(getResources().getColor(R.color.edittext_underline_color), PorterDuff.Mode.SRC_ATOP);

        sendButton              = rootView.findViewById(R.id.btn_complaints_fragment_layout_send_message);

        complaintTabButton.setTypeface(AppGlobals.semiBoldTypeface);
        suggestionTabButton.setTypeface(AppGlobals.semiBoldTypeface);

        nameInput.setTypeface(AppGlobals.regularTypeface);
        emailInput.setTypeface(AppGlobals.regularTypeface);
        messageInput.setTypeface(AppGlobals.regularTypeface);
        sendButton.setTypeface(AppGlobals.regularTypeface);

        suggestionTabButton.setText(getString(R.string.complaints_fragment_suggestion));
        complaintTabButton.setText(getString(R.string.complaints_fragment_complaint));

        // Runs before the listeners are attached, so the screen opens on the complaint tab with
        // complaintType set to Complaint.
        selectTab(1);

        // Codes 0, 1 and 2 let one listener class tell apart the complaint tab, the suggestion tab
        // and the send button.
        complaintTabButton.setOnClickListener(new ComplaintsClickListener(this, 0));
        suggestionTabButton.setOnClickListener(new ComplaintsClickListener(this, 1));
        sendButton.setOnClickListener(new ComplaintsClickListener(this, 2));
        return rootView;
    }

    /**
     * Applies the locale from the saved Lang preference and shows a cancelable loading dialog. It
     * then raises AppGlobals.loading and posts payload to the complains endpoint with request code
     * 5.
     */
    public static void submitComplaint(Activity complaintsActivity) {
        try {
            // A failure to apply the locale is swallowed, so the request still goes out under the
            // current locale.
            AppUtils.setAppLocale(complaintsActivity, AppGlobals.preferences.getString("Lang", ""));
        } catch (Exception ex) {
            // Ignore locale errors
        }

        loadingDialog = new AlertDialogBuilder(complaintsActivity);

        loadingDialog.setTitle(R.string.app_name);                      // Dialog Title
        loadingDialog.setMessage(R.string.spot_dialog_loading_text);    // Dialog Message
        loadingDialog.setHeaderColor(R.color.dialogs_color);        // Dialog Background Color
        loadingDialog.setIcon(R.drawable.ic_dialog_info);               // Dialog Icon
        loadingDialog.dialog.setCancelable(true);                       // Dialog Cancelable
        loadingDialog.show();                                           // Dialog Show

        // Set before sendPostRequest so the flag is already up while the request runs.
        AppGlobals.loading = true;
        AppGlobals.sendPostRequest(complaintsActivity, payload, "https://service.example/ords/app_pro/app_client/complains", 5);
    }

    /**
     * Shows a non-cancelable error dialog whose texts depend on noInternet: true means no
     * connection, false means the server did not answer. Both variants have retry and cancel
     * buttons. Retry goes to DialogChoiceListener with code 2 or 3, and cancel goes to
     * ActionDispatcher with code 14 or 15.
     */
    public static void showNetworkError(Activity complaintsActivity, boolean noInternet) {
        try {
            AppUtils.setAppLocale(complaintsActivity, AppGlobals.preferences.getString("Lang", ""));
        } catch (Exception ex) {
            // Ignore locale errors
        }

        if (noInternet) { // No internet connection
            // Show an error dialog
            AlertDialogBuilder errorDialog = new AlertDialogBuilder(complaintsActivity);

            errorDialog.setTitle(R.string.app_name);   // Dialog Title
            errorDialog.setMessage(R.string.no_internet_connection_message);    // Dialog Message
            errorDialog.setHeaderColor(R.color.dialogErrorBackgroundColor);          // Dialog Background Color
            errorDialog.setIcon(R.drawable.ic_dialog_error);   // Dialog Icon
            // Not cancelable, so the user must press retry or cancel to leave the dialog.
            errorDialog.dialog.setCancelable(false);                // Dialog Cancelable
            errorDialog.setPositiveText(complaintsActivity.getString(R.string.no_internet_connection_retry));           // Dialog Primary Button Text
            errorDialog.setPositiveTextColor(R.color.dialogErrorBackgroundColor);     // Dialog Primary Button Text Color
            errorDialog.showPositiveButton();                                  // Dialog Primary Button Visibility
            errorDialog.setNegativeText(complaintsActivity.getString(R.string.no_internet_connection_cancel));          // Dialog Secondary Button Text
            errorDialog.setNegativeTextColor(R.color.dialogErrorBackgroundColor);     // Dialog Secondary Button Text Color
            errorDialog.showNegativeButton();                                  // Dialog Secondary Button Visibility
            errorDialog.setPositiveListener(new DialogChoiceListener(complaintsActivity, 2));  // Dialog Primary Button Listener
            errorDialog.setNegativeListener(new ActionDispatcher(14));      // Dialog Secondary Button Listener
            errorDialog.show();
        }
        else { // Server not responding
            // Show an error dialog
            AlertDialogBuilder errorDialog = new AlertDialogBuilder(complaintsActivity);

            errorDialog.setTitle(R.string.app_name);              // Dialog Title
            errorDialog.setMessage(R.string.no_connection_to_server_message);       // Dialog Message
            errorDialog.setHeaderColor(R.color.dialogErrorBackgroundColor);             // Dialog Background Color
            errorDialog.setIcon(R.drawable.ic_dialog_error);      // Dialog Icon
            errorDialog.dialog.setCancelable(false);                   // Dialog Cancelable
            errorDialog.setPositiveText(complaintsActivity.getString(R.string.no_connection_to_server_retry));              // Dialog Primary Button Text
            errorDialog.setPositiveTextColor(R.color.dialogErrorBackgroundColor);        // Dialog Primary Button Text Color
            errorDialog.showPositiveButton();                                     // Dialog Primary Button Visibility
            errorDialog.setNegativeText(complaintsActivity.getString(R.string.no_connection_to_server_cancel));             // Dialog Secondary Button Text
            errorDialog.setNegativeTextColor(R.color.dialogErrorBackgroundColor);        // Dialog Secondary Button Text Color
            errorDialog.showNegativeButton();                                     // Dialog Secondary Button Visibility
            errorDialog.setPositiveListener(new DialogChoiceListener(complaintsActivity, 3));  // Dialog Primary Button Listener
            errorDialog.setNegativeListener(new ActionDispatcher(15));      // Dialog Secondary Button Listener
            errorDialog.show();
        }
    }

    /**
     * Shows the message in a non-cancelable dialog with a single Close button, wired through
     * DialogButtonListener to DialogChoiceListener code 4. Unlike the other dialogs, it sets the
     * message and button text on the builder's views directly and skips any view that is null.
     */
    static public void showSuccessDialog(Activity complaintsActivity, String message) {
        AlertDialogBuilder successDialog = new AlertDialogBuilder(complaintsActivity);

        successDialog.setTitle(R.string.app_name);           // Dialog Title
        TextView messageView = successDialog.messageView;
        if (messageView != null) {
            messageView.setText(message);                     // Dialog Message
        }
        successDialog.setHeaderColor(R.color.dialogs_color);       // Dialog Background Color
        successDialog.setIcon(R.drawable.ic_success); // Dialog Icon
        successDialog.dialog.setCancelable(false);            // Dialog Cancelable
        String closeText = complaintsActivity.getString(R.string.dialogs_close);
        Button positiveButton = successDialog.positiveButton;
        if (positiveButton != null) {
            positiveButton.setText(closeText);                // Dialog Primary Button Text
            positiveButton.setVisibility(View.VISIBLE);       // Dialog Primary Button Visibility
        }
        successDialog.setPositiveColor(R.color.dialogs_color);       // Dialog Primary Button Background Color
        if (positiveButton != null) {
            positiveButton.setTextColor(ContextCompat.getColor(successDialog.context, R.color.white));   // Dialog Primary Button Text Color
        }
        DialogChoiceListener choiceListener = new DialogChoiceListener(complaintsActivity, 4);
        DialogButtonListener clickListener = new DialogButtonListener(successDialog, choiceListener, 1);
        successDialog.positiveButton.setOnClickListener(clickListener);    // Dialog Primary Button Listener
        successDialog.show();                             // Dialog Show
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set initial focus
        try {
            // Focus moves to the send button on every resume. The null check covers a resume
            // before any view was created, and any exception from requestFocus is ignored.
            if (sendButton != null) {
                sendButton.requestFocus();
            }
        } catch (Exception ignored) {}
    }
}
