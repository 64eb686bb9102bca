package com.lantevo.crossings;

import android.app.Application;

import androidx.transition.F_2;

import app.ui.AppUtils;

/**
 * Process-wide set-up before any screen: fonts, connectivity monitor and seeded preferences, then
 * the stored language on the application's resources.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.initialize(this);
        AppUtils.applyLocaleToApplication(F_2.preferences.getString("Lang", ""), this);
    }
}
