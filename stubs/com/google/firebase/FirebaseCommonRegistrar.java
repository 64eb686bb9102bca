// Stand-in for firebase-common's FirebaseCommonRegistrar version extractors, named only by
// androidx.work.impl.model.SharedCallback (which the app never builds): facts about the app and device.
package com.google.firebase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FirebaseCommonRegistrar {

    private FirebaseCommonRegistrar() {
    }

    /** The app's target SDK level. */
    public static String targetSdkVersion(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info == null ? "" : String.valueOf(info.targetSdkVersion);
    }

    /** The app's minimum SDK level. */
    public static String minSdkVersion(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The field is read at every API level here, whereas firebase-common returns an empty
        // string below API 24, where ApplicationInfo has no minSdkVersion.
        return info == null ? "" : String.valueOf(info.minSdkVersion);
    }

    /** The kind of device: watch, tv, auto or empty for a phone or tablet. */
    public static String deviceKind(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            return "watch";
        }
        if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            return "tv";
        }
        if (pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
            return "auto";
        }
        return "";
    }

    /** The package that installed the app, or empty. */
    public static String installerPackage(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
