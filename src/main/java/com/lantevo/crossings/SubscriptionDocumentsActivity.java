/*
 * Shows the required documents for a subscription, with a heading text and a list, both taken from
 * static fields that must be filled before the activity starts. onCreate builds the list with
 * ExemptionsAdapter or shows a no-data message, and onResume and onConfigurationChanged put the
 * saved app language back whenever the default locale has drifted from it.
 */
package com.lantevo.crossings;

import app.handlers.BackPressCallback;
import app.handlers.ViewClickListener;

import app.adapter.ExemptionsAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import com.victor.loading.rotate.RotateLoading;

import app.ui.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SubscriptionDocumentsActivity extends AppCompatActivity {
    public SubscriptionDocumentsActivity activity;
    public LinearLayoutManager layoutManager;

    public ImageView closeIcon;
    public TextView requiredDocumentsView, noItemsView;
    public RecyclerView documentsList;

    /**
     * Must be set before launch; onCreate calls size() on it directly.
     */
    public static ArrayList documents;
    /**
     * Heading text shown above the list; set before launch along with documents.
     */
    public static String requiredDocumentsText;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {

            // The locale is reapplied only when the default language differs from the saved
            // "Lang", so an unchanged language costs nothing; any exception is ignored.
            String currentLanguage = Locale.getDefault().getLanguage();
            String selectedLanguage = AppGlobals.preferences.getString("Lang", "");
            if (!currentLanguage.equals(selectedLanguage))
                AppUtils.setAppLocale(SubscriptionDocumentsActivity.this, AppGlobals.preferences.getString("Lang", ""));

        } catch (Exception ex) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout uses the saved
        // language.
        AppUtils.setAppLocale(SubscriptionDocumentsActivity.this, "" + AppGlobals.preferences.getString("Lang", ""));
        activity = this;
        AppUtils.setStatusBarColorHex(SubscriptionDocumentsActivity.this, "#e5e5e5");
        setContentView(R.layout.activity_subscription_documents);
        // Locks the screen to portrait after the layout is set.
        AppUtils.setPortraitOrientation(activity);

        closeIcon = findViewById(R.id.img_subscription_documnets_layout_close_icon);
        requiredDocumentsView = findViewById(R.id.txt_subscription_documnets_layout_documents_required);
        noItemsView = findViewById(R.id.txt_subscription_documnets_layout_no_items);
        layoutManager = new LinearLayoutManager(activity);
        documentsList = findViewById(R.id.rec_subscription_documnets_layout);
        documentsList.setLayoutManager(layoutManager);
        RotateLoading rotateLoading = findViewById(R.id.rotateloading_subscription_documnets_layout);

        requiredDocumentsView.setTypeface(AppGlobals.boldTypeface);
        // Arabic text is right-aligned and every other language left-aligned.
        if (AppGlobals.preferences.getString("Lang", "").equals("ar"))
            requiredDocumentsView.setGravity(Gravity.RIGHT);
        else
            requiredDocumentsView.setGravity(Gravity.LEFT);
        requiredDocumentsView.setText(requiredDocumentsText);

        // An empty list hides the RecyclerView and shows the no-data text instead, so exactly one
        // of the two views is visible.
        if (documents.size() > 0) {
            noItemsView.setVisibility(View.GONE);
            documentsList.setVisibility(View.VISIBLE);
            ExemptionsAdapter documentsAdapter = new ExemptionsAdapter(activity, documents);
            documentsList.setAdapter(documentsAdapter);
        } else {
            noItemsView.setVisibility(View.VISIBLE);
            documentsList.setVisibility(View.GONE);
            noItemsView.setText(getString(R.string.no_data_available_now));
        }

        // The close icon and the back button are both routed through handler classes, with mode 2
        // and mode 4.
        closeIcon.setOnClickListener(new ViewClickListener(2, this));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {

            String currentLanguage = Locale.getDefault().getLanguage();
            String selectedLanguage = AppGlobals.preferences.getString("Lang", "");
            // Same check as onConfigurationChanged, so returning to this screen restores the saved
            // language if it changed meanwhile.
            if (!currentLanguage.equals(selectedLanguage))
                AppUtils.setAppLocale(SubscriptionDocumentsActivity.this, AppGlobals.preferences.getString("Lang", ""));

        } catch (Exception ex) {
        }
    }
}
