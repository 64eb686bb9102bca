/*
 * Runs once per process before any activity is created. AppUtils.initialize comes first, so
 * AppGlobals.preferences must be readable when the "Lang" value is fetched.
 */
package com.lantevo.crossings;

import android.app.Application;

import androidx.transition.AppGlobals;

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
        AppUtils.applyLocaleToApplication(AppGlobals.preferences.getString("Lang", ""), this);
    }
}
