/*
 * Builds the about screen in onCreate. It applies locale, status bar colour, layout and portrait
 * orientation, shows the unit name in bold, and fills a vertical list from a resource array found
 * by name. The close icon and the back press both go to handlers built with this activity and kind
 * 0.
 */
package com.lantevo.crossings;

import app.adapter.AboutUnitAdapter;
import app.handlers.BackPressCallback;
import app.handlers.ViewClickListener;
import app.handlers.ViewUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import java.util.ArrayList;

/**
 * About screen of one crossing, opened from the unit screen's info button. unitCode and unitName
 * must be set before it starts. The lines shown are the string-array "about_unit_<unitCode>"; a
 * crossing without one shows an empty list.
 */
public class AboutUnitActivity extends AppCompatActivity {
    public static String unitCode;
    public static String unitName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout inflates with the selected language.
        AppUtils.setAppLocale(this, "" + AppGlobals.preferences.getString("Lang", ""));
        AppUtils.setStatusBarColorHex(this, "#e5e5e5");
        setContentView(R.layout.activity_about_unit);
        AppUtils.setPortraitOrientation(this);

        ImageView closeIcon = findViewById(R.id.img_about_unit_layout_close_icon);
        TextView unitNameView = findViewById(R.id.txt_about_unit_layout_unit_name);
        RecyclerView list = findViewById(R.id.rec_about_unit_layout);
        unitNameView.setTypeface(AppGlobals.boldTypeface);
        unitNameView.setText(unitName);

        // getIdentifier returns 0 when no such array exists; for example, unitCode "12" looks up
        // about_unit_12.
        int arrayId = getResources().getIdentifier("about_unit_" + unitCode, "array", getPackageName());
        AboutUnitAdapter adapter = new AboutUnitAdapter();
        adapter.inflater = LayoutInflater.from(this);
        // The 0 check keeps an unknown id from reaching stringArrayAsList and shows an empty list
        // instead.
        adapter.items = arrayId == 0 ? new ArrayList() : ViewUtils.stringArrayAsList(this, arrayId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        closeIcon.setOnClickListener(new ViewClickListener(0, this));
        // Registered with this activity as its lifecycle owner, so the callback is removed when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 0));
    }
}
