/*
 * Builds an information screen for complaints and suggestions. Seven text views get fixed strings,
 * typefaces and, depending on the stored language, right or left alignment. The third line is
 * rendered from HTML as a red asterisk before blue text. Tapping the second line hands this
 * fragment to a ViewClickListener, and sendEmail opens an email chooser whose recipient and
 * subject come from string resources.
 */
package Fragments;

import androidx.core.text.HtmlCompat;

import app.handlers.ViewClickListener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.transition.AppGlobals;

import com.lantevo.crossings.R;

import app.ui.AppUtils;

public class NewComplaintsSuggestionsFragment extends Fragment {

    /**
     * Public and assigned in onCreateView; each is null until that runs.
     */
    public TextView sendingTextView ;
    public TextView value1TextView ;
    public TextView value2TextView ;
    public TextView value3TextView ;
    public TextView value4TextView ;
    public TextView value5TextView ;
    public TextView value6TextView ;
    public View rootView ;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.new_complaints_suggestions_layout, container , false);

        sendingTextView = rootView.findViewById(R.id.txt_complaints_fragment_layout_for_sending);
        value1TextView = rootView.findViewById(R.id.txt_complaints_fragment_layout_value_1);
        value2TextView = rootView.findViewById(R.id.txt_complaints_fragment_layout_value_2);
        value3TextView = rootView.findViewById(R.id.txt_complaints_fragment_layout_value_3);
        value4TextView = rootView.findViewById(R.id.txt_complaints_fragment_layout_value_4);
        value5TextView = rootView.findViewById(R.id.txt_complaints_fragment_layout_value_5);
        value6TextView = rootView.findViewById(R.id.txt_complaints_fragment_layout_value_6);


        // The first three lines use the AppGlobals.boldTypeface typeface and the rest use AppGlobals.regularTypeface.
        sendingTextView.setTypeface(AppGlobals.boldTypeface);
        value1TextView.setTypeface(AppGlobals.boldTypeface);
        value2TextView.setTypeface(AppGlobals.boldTypeface);
        value3TextView.setTypeface(AppGlobals.regularTypeface);
        value4TextView.setTypeface(AppGlobals.regularTypeface);
        value5TextView.setTypeface(AppGlobals.regularTypeface);
        value6TextView.setTypeface(AppGlobals.regularTypeface);
        sendingTextView.setText(getString(R.string.txt_complaints_fragment_layout_for_sending));
        value1TextView.setText(getString(R.string.txt_complaints_fragment_layout_value_1));

        // For example, a label "Name" renders as a red "*" followed by " Name " in blue. The label
        // is inserted as it stands, so any markup in the string resource is parsed too.
        String html = "<a> <font color='#d61f1f'>*</font> <font color='#025193'> " + getString(R.string.txt_complaints_fragment_layout_value_2) +" </font>  </a>" ;

        // HtmlCompat with legacy mode is used from API 24. Older devices fall back to
        // Html.fromHtml without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
           value2TextView.setText( HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));

        } else {
            value2TextView.setText(Html.fromHtml(html));
        }

        value3TextView.setText(getString(R.string.txt_complaints_fragment_layout_value_3));
        value4TextView.setText(getString(R.string.txt_complaints_fragment_layout_value_4));
        value5TextView.setText(getString(R.string.txt_complaints_fragment_layout_value_5));
        value6TextView.setText(getString(R.string.txt_complaints_fragment_layout_value_6));

        // Only "ar" right-aligns; any other or empty Lang value left-aligns. value1TextView is
        // centred in both cases.
        if(AppGlobals.preferences.getString( "Lang","").equals("ar"))
        {
            sendingTextView.setGravity(Gravity.RIGHT);
            value1TextView.setGravity(Gravity.CENTER);
            value2TextView.setGravity(Gravity.RIGHT);
            value3TextView.setGravity(Gravity.RIGHT);
            value4TextView.setGravity(Gravity.RIGHT);
            value5TextView.setGravity(Gravity.RIGHT);
            value6TextView.setGravity(Gravity.RIGHT);

        }
        else
        {
            sendingTextView.setGravity(Gravity.LEFT);
            value1TextView.setGravity(Gravity.CENTER);
            value2TextView.setGravity(Gravity.LEFT);
            value3TextView.setGravity(Gravity.LEFT);
            value4TextView.setGravity(Gravity.LEFT);
            value5TextView.setGravity(Gravity.LEFT);
            value6TextView.setGravity(Gravity.LEFT);

        }

        // Only value1TextView reacts to taps. ViewClickListener receives the code 6 and this
        // fragment.
        value1TextView.setOnClickListener(new ViewClickListener(6 , NewComplaintsSuggestionsFragment.this ));

        return rootView;
    }

    /**
     * Static and given the fragment, which must be attached because getString and startActivity
     * need its host. The message/rfc822 type narrows the chooser to email apps. Recipient and
     * subject come from string resources, and the body is empty.
     */
    public static void sendEmail(NewComplaintsSuggestionsFragment fragment)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{fragment.getString(R.string.contact_us_fragment_email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT,fragment.getString(R.string.contact_us_fragment_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try{
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.contact_us_fragment_send_us_email)));

        }
        catch(ActivityNotFoundException ex)
        {
            // When no app can take the intent, a toast is shown in place of the chooser.
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.contact_us_fragment_no_supported_email_apps));
        }
    }
}
