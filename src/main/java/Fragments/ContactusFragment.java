/*
 * Contact screen listing phone, email and complaint entries plus five social-media icons.
 * onCreateView inflates the layout, stores the views in fields, sets the bold typeface and
 * attaches click listeners. ContactusClickListener gets codes 0 to 10 for the social icons and the
 * phone and email rows, and ButtonClickListener gets 26 to 28 for the complaint row. Three static
 * helpers take the fragment: openUrl starts a view intent, showPhoneDialog offers a list of phone
 * numbers, and sendEmail opens an email chooser.
 */
package Fragments;

import app.handlers.ButtonClickListener;
import app.handlers.ViewUtils;

import dialogs.AlignPosition;
import dialogs.SelectionDialogBuilder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.transition.AppGlobals;

import app.listeners.ContactusClickListener;

import com.lantevo.crossings.R;

import app.ui.AppUtils;
import app.ui.DismissListener;
import app.ui.DialogCallback;

import java.util.ArrayList;
import java.util.Collections;

public class ContactusFragment extends Fragment {
    public View rootView;
    public RelativeLayout  phoneLayout, emailLayout, complaintLayout;
    public ImageView       phoneIcon, emailIcon, complaintIcon;
    public TextView        phoneText, emailText, complaintText;
    public TextView        mediaText;
    public ImageView       facebookIcon, twitterIcon, youtubeIcon, linkedinIcon, instagramIcon;

    public ContactusFragment() {
        // empty constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.contactus_fragment_layout, container, false);

        phoneLayout         = rootView.findViewById(R.id.reli_contactus_fragment_layout_phone);
        phoneIcon           = rootView.findViewById(R.id.img_contactus_fragment_layout_phone);
        phoneText           = rootView.findViewById(R.id.txt_contactus_fragment_layout_phone);

        emailLayout         = rootView.findViewById(R.id.reli_contactus_fragment_layout_email);
        emailIcon           = rootView.findViewById(R.id.img_contactus_fragment_layout_email);
        emailText           = rootView.findViewById(R.id.txt_contactus_fragment_layout_email);

        complaintLayout     = rootView.findViewById(R.id.reli_contactus_fragment_layout_complaint);
        complaintIcon       = rootView.findViewById(R.id.img_contactus_fragment_layout_complaint);
        complaintText       = rootView.findViewById(R.id.txt_contactus_fragment_layout_complaint);

        mediaText           = rootView.findViewById(R.id.txt_contactus_fragment_layout_media_text);

        youtubeIcon         = rootView.findViewById(R.id.img_contactus_fragment_layout_youtube);
        linkedinIcon        = rootView.findViewById(R.id.img_contactus_fragment_layout_linked);
        instagramIcon       = rootView.findViewById(R.id.img_contactus_fragment_layout_instagram);
        twitterIcon         = rootView.findViewById(R.id.img_contactus_fragment_layout_twitter);
        facebookIcon        = rootView.findViewById(R.id.img_contactus_fragment_layout_facebook);

        // All four text views share the AppGlobals.boldTypeface typeface.
        phoneText.setTypeface(AppGlobals.boldTypeface);
        emailText.setTypeface(AppGlobals.boldTypeface);
        complaintText.setTypeface(AppGlobals.boldTypeface);
        mediaText.setTypeface(AppGlobals.boldTypeface);

        // Every view of a row gets its own listener code: 5 to 7 for the phone layout, icon and
        // text, and 8 to 10 for the email ones.
        phoneLayout.setOnClickListener(new ContactusClickListener(this, 5));
        phoneIcon.setOnClickListener(new ContactusClickListener(this, 6));
        phoneText.setOnClickListener(new ContactusClickListener(this, 7));

        emailLayout.setOnClickListener(new ContactusClickListener(this, 8));
        emailIcon.setOnClickListener(new ContactusClickListener(this, 9));
        emailText.setOnClickListener(new ContactusClickListener(this, 10));

        // The complaint row uses ButtonClickListener with codes 26 to 28 instead of this
        // fragment's listener, and is built without a fragment reference.
        complaintLayout.setOnClickListener(new ButtonClickListener(26));
        complaintIcon.setOnClickListener(new ButtonClickListener(27));
        complaintText.setOnClickListener(new ButtonClickListener(28));

        // Social icons take codes 0 to 4 in the order facebook, twitter, youtube, linkedin,
        // instagram.
        facebookIcon.setOnClickListener(new ContactusClickListener(this, 0));
        twitterIcon.setOnClickListener(new ContactusClickListener(this, 1));
        youtubeIcon.setOnClickListener(new ContactusClickListener(this, 2));
        linkedinIcon.setOnClickListener(new ContactusClickListener(this, 3));
        instagramIcon.setOnClickListener(new ContactusClickListener(this, 4));

        return rootView;
    }

    /**
     * Opens url with ACTION_VIEW through the host activity. getActivity() is null while the
     * fragment is detached, and if no app handles the link, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public static void openUrl(ContactusFragment fragment, String url) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        fragment.getActivity().startActivity(myIntent);
    }

    /**
     * Shows a single-choice list of phone numbers from the dialog_select_your_types_phones array.
     * It returns at once if AppUtils.dialogBuilder already holds a builder. The new builder is
     * stored there, so while it stays set, further calls open nothing. The alignment depends on
     * whether the Lang preference is ar.
     */
    public static void showPhoneDialog(ContactusFragment fragment) {
        // Show a dialog to select a phone number
        Context activity = fragment.getActivity();

        if (AppUtils.dialogBuilder != null) return;

        String[] phonesArray = activity.getResources().getStringArray(R.array.dialog_select_your_types_phones);

        SelectionDialogBuilder dialogBuilder = new SelectionDialogBuilder(activity);

        dialogBuilder.setTitle(R.string.dialog_select_your_types_phones_text);
        // Items cannot be combined with a custom view
        if (dialogBuilder.customView != null) {
            throw new IllegalStateException("You cannot set items() when you're using a custom view.");
        }
        // Items are a new ArrayList filled from the string array in resource order.
        Collections.addAll(dialogBuilder.items = new ArrayList<>(), phonesArray);   // Add items
        DialogCallback itemsCallback = new DialogCallback(5);

        dialogBuilder.selectedIndex = -1; // Preselect item
        dialogBuilder.choiceListener = itemsCallback;   // Add items click listener
        dialogBuilder.dismissListener = new DismissListener(3); // Dialog Dismiss listener
        dialogBuilder.typeface("Cairo-Regular.ttf", "Cairo-Regular.ttf");

        // Stored before show, so the guard at the top sees this dialog from now on.
        AppUtils.dialogBuilder = dialogBuilder;

        // For any language other than ar, the title, items and buttons align to START. For ar, the
        // title and buttons move to END while the items stay at START. The confirm text is the
        // same in both branches.
        if (!(ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar"))) {
            AppUtils.dialogBuilder.setPositiveText(R.string.dialog_select_your_types_phones_confirm); // Set confirm button
            AppUtils.dialogBuilder.titleAlignment = AlignPosition.START; // Title alignment
            AppUtils.dialogBuilder.itemsAlignment = AlignPosition.START; // Items alignment
            AppUtils.dialogBuilder.buttonsGravity = AlignPosition.START; // Buttons alignment
        } else {
            AppUtils.dialogBuilder.setPositiveText(R.string.dialog_select_your_types_phones_confirm); // Set confirm button
            AppUtils.dialogBuilder.titleAlignment = AlignPosition.END; // Title alignment
            AppUtils.dialogBuilder.itemsAlignment = AlignPosition.START; // Items alignment
            AppUtils.dialogBuilder.buttonsGravity = AlignPosition.END; // Buttons alignment
        }

        AppUtils.dialogBuilder.show(); // Show Dialog
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822, addressed to the
     * contact_us_fragment_email_address string, with the fixed subject and an empty body, and
     * shows a chooser. If no app can take it, a toast tells the user instead.
     */
    public static void sendEmail(ContactusFragment fragment) {

        String subject = fragment.getString(R.string.contact_us_fragment_email_subject);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type limits the chooser to apps that handle email messages.
        intent.setType("message/rfc822");
        // EXTRA_EMAIL must be a String array, even for a single address.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{fragment.getString(R.string.contact_us_fragment_email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.contact_us_fragment_send_us_email)));
        } catch (ActivityNotFoundException ex) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.contact_us_fragment_no_supported_email_apps));
        }
    }
}
