/*
 * Handles the buttons of the complaints and suggestions screen, picked by the type given at
 * construction. Types 0 and 1 switch the fragment to tab 1 or 2. Any other type checks the name,
 * then the email, then the message from the fragment's static inputs, and stops with a toast at
 * the first one that fails. When all three pass, a JSON payload is stored in
 * ComplaintsSuggestionsFragment.payload before the network check, so it is set even when the
 * network error is shown instead of a submission.
 */
package app.listeners;

import Fragments.ComplaintsSuggestionsFragment;

import android.view.View;

import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import com.lantevo.crossings.R;

import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ComplaintsClickListener implements View.OnClickListener {
    public final int type;
    public final ComplaintsSuggestionsFragment fragment;

    public ComplaintsClickListener(final ComplaintsSuggestionsFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                fragment.selectTab(1);
                break;
            }
            case 1: {
                fragment.selectTab(2);
                break;
            }
            default: {
                // Inputs are trimmed, so a name made only of spaces becomes empty and fails the
                // length check below.
                final String name = ComplaintsSuggestionsFragment.nameInput.getText().toString().trim();
                final String email = ComplaintsSuggestionsFragment.emailInput.getText().toString().trim();
                final String message = ComplaintsSuggestionsFragment.messageInput.getText().toString().trim();
                // A name needs at least 3 characters after trimming; for example, "Al" fails and
                // shows the invalid-username toast.
                if (!name.equals("") && name.length() >= 3) {
                    // The pattern is compiled case-insensitively on every click, so the last part
                    // of 2 to 4 letters matches in either case.
                    if (!email.equals("") && Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(email).matches()) {
                        if (!message.equals("") && message.length() >= 10) {
                            final JSONObject payload = new JSONObject();
                            try {
                                // complain_type is sent as the string "1" for Complaint and "2"
                                // for any other complaintType value.
                                payload.put("complain_type", "" + (ComplaintsSuggestionsFragment.complaintType.equals("Complaint") ? 1 : 2));
                                payload.put("full_name", name);
                                payload.put("email", email);
                                payload.put("description", message);
                            } catch (final Exception ex) {}
                            ComplaintsSuggestionsFragment.payload = payload;
                            if (!AppGlobals.networkMonitor.isNetworkConnected()) {
                                ComplaintsSuggestionsFragment.showNetworkError(fragment.getActivity(), true);
                                return;
                            }
                            ComplaintsSuggestionsFragment.submitComplaint(fragment.getActivity());
                            return;
                        }
                        // A message under 10 characters gets a toast worded for the current type,
                        // and a complaintType other than Complaint or Suggestion gets no toast at
                        // all.
                        if (ComplaintsSuggestionsFragment.complaintType.equals("Complaint")) {
                            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.complaints_fragment_invalid_message_c));
                            return;
                        }
                        if (ComplaintsSuggestionsFragment.complaintType.equals("Suggestion")) {
                            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.complaints_fragment_invalid_message_s));
                        }
                    }
                    else {
                        AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.complaints_fragment_invalid_email));
                    }
                }
                else {
                    AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.complaints_fragment_invalid_username));
                }
                break;
            }
        }
    }
}
