/*
 * Shows a voting screen where the user picks a direction of a unit and then one of three density
 * levels or one of two status levels, with the mode taken from the static densityMode flag. The
 * static unitData must be filled before the activity starts, because onCreate reads its names and
 * showDirection reads its directions. Selections are kept in static fields that showDirection and
 * selectOption write and onDestroy clears. Click handling goes through VotingClickListener, and
 * the server reply goes to handleVotingResponse. That method stores the parsed JSON, copies the
 * vote counts into both this class's and ItemFragment's unitData, and reports the outcome through
 * showResultDialog.
 */
package com.lantevo.crossings;

import app.handlers.BackPressCallback;
import app.handlers.ConfirmAction;
import app.handlers.ViewUtils;
import app.handlers.VotingClickListener;

import Fragments.ItemFragment;

import app.ui.AppUtils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AppGlobals;

import models.UnitData;

import com.victor.loading.rotate.RotateLoading;

import network.HeaderBuilder;

import dialogs.AlertDialogBuilder;

import voting.DensityVotes;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class VotingActivity extends AppCompatActivity {
    public ImageView closeIcon;
    public TextView unitName;
    public TextView densityTitle;
    public LinearLayout optionsContainer;
    public LinearLayout option1Container;
    public ImageView option1Image;
    public TextView option1Text;
    public LinearLayout option2Container;
    public ImageView option2Image;
    public TextView option2Text;
    public LinearLayout option3FullContainer;
    public LinearLayout option3Container;
    public ImageView option3Image;
    public TextView option3Text;
    /**
     * The direction views are static so that the static showDirection can update them without an
     * activity instance; they point at the views of the most recently created screen.
     */
    public static TextView directionNameText;
    public static TextView directionValueText;
    public Button saveButton;
    /**
     * Shared input for the screen: onCreate and showDirection dereference it, so it must be set
     * before this activity is launched, and handleVotingResponse updates its direction votes in
     * place.
     */
    public static UnitData unitData;
    /**
     * Both use -1 for "nothing chosen". selectedOption is 1 to 3 in density mode and 1 to 2 in
     * status mode, and selectedDirection is an index into unitData.directions.
     */
    public static int selectedOption=-1 ,selectedDirection=-1;
    /**
     * True gives the three-option density vote; false gives the two-option status vote. It is read
     * in onCreate and selectOption, and onDestroy leaves it as it is.
     */
    public static boolean densityMode = true;
    /**
     * Static so that handleVotingResponse can stop the spinner from its static context; it may be
     * null if no screen has been created yet.
     */
    public static RotateLoading loadingView;
    /**
     * Holds the parsed body of the latest successful reply. It stays set after the screen closes,
     * and a reply whose body cannot be parsed leaves the previous value in place.
     */
    public static JSONObject lastResponse;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The app locale is applied before setContentView, so the inflated layout and the
        // getString calls below use the language saved under "Lang".
        super.onCreate(savedInstanceState);
        AppUtils.setAppLocale(this, "" + AppGlobals.preferences.getString("Lang", ""));
        AppUtils.setStatusBarColorHex(this,"#e5e5e5");
        setContentView(R.layout.activity_voting);
        AppUtils.setPortraitOrientation(this);
        closeIcon = findViewById(R.id.img_about_unit_layout_close_icon);
        unitName = findViewById(R.id.txt_about_unit_layout_unit_name);
        loadingView = findViewById(R.id.rotateloading_voting_layout_rotating);
        densityTitle = findViewById(R.id.txt_voting_layout_options_density_title);
        optionsContainer = findViewById(R.id.linear_voting_layout_options_full_container);
        LinearLayout option1FullContainer = findViewById(R.id.linear_voting_layout_option_n1_full_container);
        option1Container = findViewById(R.id.linear_voting_layout_option_n1_container);
        option1Image = findViewById(R.id.img_voting_layout_option_n1_image);
        option1Text = findViewById(R.id.txt_voting_layout_option_n1_text);
        LinearLayout option2FullContainer = findViewById(R.id.linear_voting_layout_option_n2_full_container);
        option2Container = findViewById(R.id.linear_voting_layout_option_n2_container);
        option2Image = findViewById(R.id.img_voting_layout_option_n2_image);
        option2Text = findViewById(R.id.txt_voting_layout_option_n2_text);
        option3FullContainer = findViewById(R.id.linear_voting_layout_option_n3_full_container);
        option3Container = findViewById(R.id.linear_voting_layout_option_n3_container);
        option3Image = findViewById(R.id.img_voting_layout_option_n3_image);
        option3Text = findViewById(R.id.txt_voting_layout_option_n3_text);
        directionNameText = findViewById(R.id.txt_voting_layout_direction_text_name);
        directionValueText = findViewById(R.id.txt_voting_layout_direction_text_value);
        saveButton = findViewById(R.id.btn_voting_layout_save_button);
        unitName.setTypeface(AppGlobals.boldTypeface);
        densityTitle.setTypeface(AppGlobals.semiBoldTypeface);
        option1Text.setTypeface(AppGlobals.semiBoldTypeface);
        option2Text.setTypeface(AppGlobals.semiBoldTypeface);
        option3Text.setTypeface(AppGlobals.semiBoldTypeface);
        directionNameText.setTypeface(AppGlobals.semiBoldTypeface);
        directionValueText.setTypeface(AppGlobals.semiBoldTypeface);
        saveButton.setTypeface(AppGlobals.boldTypeface);
        // The direction label stays hidden until a direction is chosen; showDirection below makes
        // it visible again.
        directionNameText.setVisibility(View.GONE);
        // Only the exact value "en" selects the English name; any other stored language, or no
        // stored language, shows the Arabic name.
        if (AppGlobals.preferences.getString("Lang", "").equals("en"))
            unitName.setText(unitData.nameEn);
        else
            unitName.setText(unitData.nameAr);
        // Passing -1 only resets the direction display to its placeholder text; it does not write
        // selectedDirection.
        showDirection(VotingActivity.this, -1);
        if(densityMode)
        {
            densityTitle.setText(getString(R.string.txt_voting_layout_options_density_title));
            // The weight sum matches the visible option count: 3 while the third container is
            // shown, and 2 when it is hidden in status mode.
            optionsContainer.setWeightSum(3f);
            option3FullContainer.setVisibility(View.VISIBLE);
            option1Image.setImageResource(R.drawable.voting_circle_red_unselected);
            option2Image.setImageResource(R.drawable.voting_circle_orange_unselected);
            option3Image.setImageResource(R.drawable.voting_circle_green_unselected);
            option1Text.setTextColor(getResources().getColor(R.color.txt_voting_layout_option_n1_text));
            option2Text.setTextColor(getResources().getColor(R.color.txt_voting_layout_option_n2_text));
            option3Text.setTextColor(getResources().getColor(R.color.txt_voting_layout_option_n3_text));
            option1Text.setText(getText(R.string.txt_voting_layout_option_density_n1_text));
            option2Text.setText(getText(R.string.txt_voting_layout_option_density_n2_text));
            option3Text.setText(getText(R.string.txt_voting_layout_option_density_n3_text));
            saveButton.setText(R.string.btn_voting_layout_save_button_text);
        }
        else
        {
            densityTitle.setText(getString(R.string.txt_voting_layout_options_status_title));
            // Status mode reuses the first two option slots as a red/green pair. Option 2 takes
            // the green image and the n3 text colour, so it looks like the green third option of
            // density mode.
            optionsContainer.setWeightSum(2f);
            option3FullContainer.setVisibility(View.GONE);
            option1Image.setImageResource(R.drawable.voting_circle_red_unselected);
            option2Image.setImageResource(R.drawable.voting_circle_green_unselected);
            option1Text.setTextColor(getResources().getColor(R.color.txt_voting_layout_option_n1_text));
            option2Text.setTextColor(getResources().getColor(R.color.txt_voting_layout_option_n3_text));
            option1Text.setText(getText(R.string.txt_voting_layout_option_open_n1_text));
            option2Text.setText(getText(R.string.txt_voting_layout_option_open_n2_text));
            saveButton.setText(R.string.btn_voting_layout_save_status_button_text);
        }
        // Each clickable view gets its own code (3, 4 to 11, 0, 1 and 2 are all distinct), and the
        // image, text and container of one option each get their own code, so VotingClickListener
        // can tell every view apart.
        closeIcon.setOnClickListener(new VotingClickListener(this,3));
        option1Container.setOnClickListener(new VotingClickListener(this,4));
        option1Image.setOnClickListener(new VotingClickListener(this,5));
        option1Text.setOnClickListener(new VotingClickListener(this,6));
        option2Container.setOnClickListener(new VotingClickListener(this,7));
        option2Image.setOnClickListener(new VotingClickListener(this,8));
        option2Text.setOnClickListener(new VotingClickListener(this,9));
        option3Container.setOnClickListener(new VotingClickListener(this,10));
        option3Image.setOnClickListener(new VotingClickListener(this,11));
        option3Text.setOnClickListener(new VotingClickListener(this,0));
        directionValueText.setOnClickListener(new VotingClickListener(this,1));
        saveButton.setOnClickListener(new VotingClickListener(this,2));
        // Back presses go to BackPressCallback with code 7; the callback is tied to this
        // activity's lifecycle, so it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this,7));
    }
    public static void showDirection(Activity activity, int directionNumber)
    {
        // The -1 branch resets only the views. A direction picked earlier stays in
        // selectedDirection, so selectOption still accepts votes after the text is reset.
        if(directionNumber==-1)
        {
            directionNameText.setVisibility(View.GONE);
            directionValueText.setText((activity.getString(R.string.txt_voting_layout_direction_text_value)));
        }
        else
        {
            // The index is used unchecked with unitData.directions.get, so it must lie between 0
            // and size minus 1, or get throws an IndexOutOfBoundsException.
            selectedDirection=directionNumber;
            directionNameText.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendString(activity,R.string.txt_item_fragment_layout_density_from,builder," ");
            // The label is the from-text added by ViewUtils.appendString, then directionFrom, a
            // space, the to-text, a space and directionTo; a direction from A to B reads as the
            // from-label, A, the to-label, B.
            directionValueText.setText(builder.append(unitData.directions.get(directionNumber).directionFrom).append(" ")
                .append(activity.getString(R.string.txt_item_fragment_layout_density_to)).append(" ")
                .append(unitData.directions.get(directionNumber).directionTo).toString());
        }
    }
    // Marks the chosen option; a direction must be selected first.
    public static void selectOption(VotingActivity votingActivity,int optionNumber)
    {
        // With no direction chosen, the toast is the only effect, and neither the images nor
        // selectedOption change.
        if(selectedDirection==-1)
            AppUtils.showToast(votingActivity,votingActivity.getString(R.string.txt_voting_layout_please_select_direction));
        else
        {
            if(densityMode)
            {
                // Exactly one of the three images is set to its selected drawable and the others
                // to unselected, so the highlight always matches selectedOption. Any number other
                // than 1 to 3 clears all three and sets selectedOption to -1.
                switch (optionNumber)
                {
                    case 1:
                        votingActivity.option1Image.setImageResource(R.drawable.voting_circle_red_selected);
                        votingActivity.option2Image.setImageResource(R.drawable.voting_circle_orange_unselected);
                        votingActivity.option3Image.setImageResource(R.drawable.voting_circle_green_unselected);
                        selectedOption=1;
                        break;
                    case 2:
                        votingActivity.option1Image.setImageResource(R.drawable.voting_circle_red_unselected);
                        votingActivity.option2Image.setImageResource(R.drawable.voting_circle_orange_selected);
                        votingActivity.option3Image.setImageResource(R.drawable.voting_circle_green_unselected);
                        selectedOption=2;
                        break;
                    case 3:
                        votingActivity.option1Image.setImageResource(R.drawable.voting_circle_red_unselected);
                        votingActivity.option2Image.setImageResource(R.drawable.voting_circle_orange_unselected);
                        votingActivity.option3Image.setImageResource(R.drawable.voting_circle_green_selected);
                        selectedOption=3;
                        break;
                    default:
                        votingActivity.option1Image.setImageResource(R.drawable.voting_circle_red_unselected);
                        votingActivity.option2Image.setImageResource(R.drawable.voting_circle_orange_unselected);
                        votingActivity.option3Image.setImageResource(R.drawable.voting_circle_green_unselected);
                        selectedOption=-1;
                        break;
                }
            }
            else
            {
                // Only two images exist in this mode, and option3Image is left alone because its
                // container is hidden. For 1 and 2 the chosen image is highlighted and the other
                // is cleared.
                switch (optionNumber)
                {
                    case 1:
                        votingActivity.option1Image.setImageResource(R.drawable.voting_circle_red_selected);
                        votingActivity.option2Image.setImageResource(R.drawable.voting_circle_green_unselected);
                        selectedOption=1;
                        break;
                    case 2:
                        votingActivity.option1Image.setImageResource(R.drawable.voting_circle_red_unselected);
                        votingActivity.option2Image.setImageResource(R.drawable.voting_circle_green_selected);
                        selectedOption=2;
                        break;
                    default:
                        // Any number other than 1 or 2 shows both images unselected.
                        votingActivity.option1Image.setImageResource(R.drawable.voting_circle_red_unselected);
                        votingActivity.option2Image.setImageResource(R.drawable.voting_circle_green_unselected);
                        break;
                }
            }
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        try {
            // The locale is reapplied only when the default language no longer matches the saved
            // one. Any exception from the check or the call is ignored, so resuming never fails
            // because of it.
            if(!Locale.getDefault().getLanguage().equals(AppGlobals.preferences.getString("Lang","")))
            AppUtils.setAppLocale(this,AppGlobals.preferences.getString("Lang",""));
        }catch (Exception ignore){}
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // This repeats the onResume check, so a configuration change that resets the locale is
            // corrected while the activity stays alive.
            if(!Locale.getDefault().getLanguage().equals(AppGlobals.preferences.getString("Lang","")))
            AppUtils.setAppLocale(this,AppGlobals.preferences.getString("Lang",""));
        }catch (Exception ignore){}
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The selections are static and would otherwise carry into the next voting screen, which
        // would then accept an option without a new direction choice.
        selectedDirection=-1;
        selectedOption=-1;
    }
    public static    void handleVotingResponse(HeaderBuilder votingResponse,Activity activity) {
        // The nested checks stop the spinner only when one exists and is running, which avoids a
        // null dereference when no screen was ever created.
        if(loadingView!=null)
        if(loadingView.isStart())
            loadingView.stop();
        // The global loading flag is cleared before the reply is checked, so every outcome below,
        // including the silent return, ends the loading state.
        AppGlobals.loading=false;
        // The reply carries its type in names and its body in values, and both are cast to String,
        // so any other object type makes the cast throw.
        String responseType=(String) votingResponse.names;
        String responseData=(String)votingResponse.values;
        // The null check comes first so that the next branch can call equals on responseData
        // without a NullPointerException. A failure with any other body falls through to the
        // generic failure dialog below.
        if(responseType.equals("failed")&& responseData==null)
            AppUtils.showNoInternetDialog(activity);
        else if(responseType.equals("failed")&&responseData.equals("No Internet"))
        {
            // A failure whose body is "No Internet" ends here with no dialog or toast.
            return;
        }
        else
        {
           if(responseType.equals("success"))
           {
                try {
                    // The body must be a JSON object; a parse error goes to the outer catch, which
                    // shows the generic failure dialog.
                    lastResponse=new JSONObject(responseData);
                    if(lastResponse.has("code"))
                    {
                            // The code is compared as a string, so a numeric 1 in the JSON also
                            // matches, because getString turns it into "1".
                            if(lastResponse.getString("code").equals("1"))
                            {
                                try
                                {
                                    // Copy the updated vote counts onto the matching directions
                                    JSONArray directionDensity=lastResponse.getJSONArray("unit");
                                    // Each returned entry is matched on dir_code against every
                                    // local direction, and entries with no match are ignored. The
                                    // same DensityVotes object goes to index x of both unitData
                                    // and ItemFragment.unitData, so the two direction lists must
                                    // line up by index.
                                    for(int i=0; i<directionDensity.length();i++)
                                    {
                                        // Each entry must hold dir_code, high, medium and low,
                                        // read with getString and getInt; a missing key throws and
                                        // goes to the inner catch, which shows a toast instead of
                                        // a dialog.
                                        JSONObject directionObject=directionDensity.getJSONObject(i);
                                        for(int x=0; x<unitData.directions.size();x++)
                                        {

                                           if( directionObject.getString("dir_code").equals(unitData.directions.get(x).code))
                                           {


                                               // A fresh DensityVotes is made for each match, and
                                               // the same instance is stored in both lists, so a
                                               // later change through either list shows in both.
                                               DensityVotes densityCounts=new DensityVotes();
                                               densityCounts.high=directionObject.getInt("high");
                                               densityCounts.medium=directionObject.getInt("medium");
                                               densityCounts.low=directionObject.getInt("low");
                                               unitData.directions.get(x).votes=densityCounts;
                                               ItemFragment.unitData.directions.get(x).votes=densityCounts;

                                           }
                                        }
                                    }
                                    // The success dialog is shown only after every entry has been
                                    // copied; if the loop throws, the user gets the failure toast
                                    // instead, while updates already made remain.
                                    showResultDialog(
                                            activity,
                                            true,
                                            lastResponse.getString("msg"),
                                            lastResponse.getString("user_msg")

                                    );
                                }catch (Exception e)
                                {
                                    AppUtils.showToast(activity,activity.getString(R.string.txt_voting_dialog_layout_failed));

                                }
                            }
                            else {
                                // Any code other than "1" is a server-side rejection: the dialog
                                // shows the reply's msg and passes an empty message.
                                showResultDialog(
                                        activity,
                                        false,
                                        lastResponse.getString("msg"),
                                        ""
                                );
                            }

                    }
                    else
                    {
                        // Without a code key, msg is still required; if it is missing, getString
                        // throws and the outer catch shows the generic failure dialog.
                        showResultDialog(
                                activity,
                                false,
                                lastResponse.getString("msg"),
                                ""
                        );
                    }
                } catch (Exception e) {
                    // The tag and the exception message are logged; any exception thrown in this
                    // try block, whether from parsing, a missing code or msg, or showResultDialog
                    // itself, ends here and shows the generic failure dialog.
                    Log.e("sca current",""+e.getMessage());
                    showResultDialog(
                            activity,
                            false,
                            activity.getString(R.string.dialog_voting_message_failed),
                            ""
                    );
                }
            }
            else
            {
                // Any type other than "success" or the two failure cases above, such as "failed"
                // with some other body, shows the generic failure dialog.
                showResultDialog(
                        activity,
                        false,
                        activity.getString(R.string.dialog_voting_message_failed),
                        ""
                );
           }
        }

    }
    public static void showResultDialog(Activity activity,boolean success,String title,String message)
    {
        // The error colour and icon are the defaults, and success swaps them for the green option
        // text colour and a success icon, so header and button share one colour.
        int color=R.color.dialogErrorBackgroundColor;
        int image=R.drawable.ic_dialog_error;
        if(success)
        {
            color=R.color.txt_voting_layout_option_n3_text;
            image=R.drawable.ic_success;
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
        TextView messageView = alertDialogBuilder.messageView;
        // Only the title is placed in the message view, and only if the builder provides one; the
        // message argument goes to ConfirmAction below.
        if (messageView != null)
            messageView.setText(title);
        alertDialogBuilder.setHeaderColor(color);
        alertDialogBuilder.setIcon(image);
        // With cancelling turned off, back presses and outside taps do not dismiss the dialog; the
        // positive button is its only action.
        alertDialogBuilder.dialog.setCancelable(false);
        // The button reads as an accept label after success and as a try-again label after
        // failure.
        alertDialogBuilder.setPositiveText(activity.getString(success?R.string.dialog_voting_accept:R.string.dialog_voting_try_again));
        alertDialogBuilder.setPositiveColor(color);
        alertDialogBuilder.showPositiveButton();
        alertDialogBuilder.setPositiveListener(new ConfirmAction(success,message,activity));
        alertDialogBuilder.show();


    }
}
