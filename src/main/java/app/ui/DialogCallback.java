/*
 * Combines a multi-role callback with static helpers that find a native library inside the
 * installed APK files. findLibraryFile and listLibraryAbis both walk the paths from getApkPaths
 * and match zip entries named lib/<abi>/<name>. The first returns the earliest hit with its zip
 * left open; the second collects every ABI that holds the library. On the instance side, type
 * chooses the branch. Selection either reloads traffic fees for a new vehicle type or opens the
 * dialer, and invoke either switches the drawer to tab 5 or releases the shared dialog builder.
 */
package app.ui;

import listeners.SelectionCallback;
import listeners.Action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;

import androidx.transition.AppGlobals;

import models.TabItem;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.lantevo.crossings.TrafficFeesActivity;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import logging.Logger;

import network.HeaderBuilder;

/**
 * Serves several callback roles; type picks the branch. Only types 4 and 5 act on selection and only
 * types 0 and 1 act on invoke.
 */
public final class DialogCallback implements Action, OnCompleteListener, SelectionCallback {
    /**
     * Set once per instance and read by each interface method. A type with no branch of its own
     * falls to a default that changes nothing, although onItemSelected still reports whether index
     * is non-negative.
     */
    public final int type;

    public DialogCallback(int type) {
        this.type = type;
    }

    /**
     * Null is ignored and close failures are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Looks for lib/<abi>/<libraryName> in the base APK, then each split, trying abis in the given
     * order. On a match, the open ZipFile is in names and the entry in values, and the caller must
     * close the zip. Returns null if nothing matches.
     */
    public static HeaderBuilder findLibraryFile(Context context, String[] abis, String libraryName) {
        // Holds the open zip of the current APK, or null once five opens have failed.
        ZipFile zipFile;
        // The base APK is searched before any split, so a match in the base is returned first.
        for (String apkPath : getApkPaths(context)) {
            // Opening the APK is attempted up to five times.
            int attempt = 0;
            while (true) {
                if (attempt >= 5) {
                    // After five failed opens this APK is skipped.
                    zipFile = null;
                    break;
                }
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {
                    // The retry follows at once with no pause, so a lasting failure costs five
                    // attempts in a row before the APK is passed over.
                    attempt++;
                }
            }
            if (zipFile != null) {
                for (int round = 0; round < 5; round++) {
                    // In each round the abis are tried in the caller's order, so the earliest
                    // listed ABI that has the entry is returned.
                    for (String abi : abis) {
                        // With abi "arm64-v8a" and libraryName "libfoo.so" on Android, this is
                        // "lib/arm64-v8a/libfoo.so".
                        String entryName = "lib" + File.separatorChar + abi + File.separatorChar + libraryName;
                        // One log line is written per lookup, that is, for every APK, round and
                        // ABI tried.
                        Logger.log("Looking for %s in APK %s...", entryName, apkPath);
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            // The returned entry can only be read through this ZipFile, which is
                            // why the zip is handed to the caller still open.
                            HeaderBuilder headerBuilder = new HeaderBuilder();
                            headerBuilder.names = zipFile;
                            headerBuilder.values = entry;
                            return headerBuilder;
                        }
                    }
                }
                // The zip is closed only when nothing matched; a returned match keeps it open.
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Also reached when abis is empty or when no APK could be opened.
        return null;
    }

    /**
     * Collects every ABI directory holding the library across all APKs, without duplicates and in
     * no set order. An APK that fails to open is skipped without retry.
     */
    public static String[] listLibraryAbis(Context context, String libraryName) {
        // The group excludes the separator, so "lib/x86/libfoo.so" gives "x86" and deeper paths do
        // not match.
        Pattern pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libraryName);
        // A set, so an ABI found in several APKs is listed only once.
        HashSet abis = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException ignored) {
                continue;
            }
            // Every entry of the APK is scanned. matches() requires the whole name to fit, so a
            // name with anything before lib or after libraryName is left out.
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(((ZipEntry) entries.nextElement()).getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            // Each zip is closed once its entries have been scanned, before the next APK is
            // opened.
            closeQuietly(zipFile);
        }
        // Gives an empty array when no APK holds the library.
        return (String[]) abis.toArray(new String[abis.size()]);
    }

    /**
     * The base APK comes first, then splits in their given order. A null or empty split list gives
     * only the base.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        // One extra slot is added for the base; for example, two splits give three paths with the
        // base at index 0.
        String[] paths = new String[splitSourceDirs.length + 1];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
        return paths;
    }

    @Override // listeners.SelectionCallback
    public boolean onItemSelected(int index) {
        switch (this.type) {
            case 4:
                // A negative index means nothing was picked, and false is returned.
                if (index >= 0) {
                    // Reload the fees only when a different vehicle type was picked.
                    if (!TrafficFeesActivity.vehicleType.equals("" + AppGlobals.vehicleTypes.get(index).id)) {
                        // vehicleType holds the id as text, so the picked id is turned into a
                        // string the same way for both the check and the store.
                        TrafficFeesActivity.vehicleType = "" + AppGlobals.vehicleTypes.get(index).id;
                        TrafficFeesActivity.categoryTitleText.setVisibility(View.VISIBLE);
                        TrafficFeesActivity.categoryValueText.setText(AppGlobals.vehicleTypes.get(index).name);
                        // Old items and tab views are cleared and the loader shown before any
                        // reload.
                        TrafficFeesActivity.feeData.items = null;
                        if (TrafficFeesActivity.noItemsText.getVisibility() == View.VISIBLE) {
                            TrafficFeesActivity.noItemsText.setVisibility(View.GONE);
                        }
                        TrafficFeesActivity.loadingIndicator.setVisibility(View.VISIBLE);
                        TrafficFeesActivity.loadingIndicator.start();
                        TrafficFeesActivity.tabContentLayout.removeAllViews();
                        // When offline, a connection error is shown instead of fetching.
                        if (!AppGlobals.networkMonitor.isNetworkConnected()) {
                            TrafficFeesActivity.showConnectionError(TrafficFeesActivity.currentActivity, true);
                        } else {
                            TrafficFeesActivity.fetchFees(TrafficFeesActivity.currentActivity);
                        }
                    }
                }
                // true also covers picking the type already shown again, even though nothing was
                // reloaded.
                return index >= 0;
            case 5:
                // The phone picker: dials the number of the chosen line (the digits of its text).
                if (index >= 0) {
                    // index must lie within the phones array, and the chosen line's text holds the
                    // number to dial.
                    String phone = MainActivity.instance.getResources().getStringArray(R.array.dialog_select_your_types_phones)[index];
                    // replaceAll keeps only digits and '+', so a line "Office: +1 555 0100"
                    // becomes "tel:+15550100". ACTION_DIAL opens the dialer with that number
                    // rather than placing the call.
                    MainActivity.instance.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replaceAll("[^0-9+]", ""))));
                }
                return index >= 0;
            default:
                // Other types accept any non-negative index without acting on it.
                return index >= 0;
        }
    }

    @Override // listeners.Action
    public void invoke() {
        switch (this.type) {
            case 0:
                // Every item is deselected before index 5 is selected, so only one stays selected.
                // drawerItems must hold at least six items.
                for (int i = 0; i < AppGlobals.drawerItems.size(); i++) {
                    ((TabItem) AppGlobals.drawerItems.get(i)).selected = false;
                }
                // selectedTab and currentTab are both set to 5, so the drawer highlight and the
                // shown tab stay in step.
                AppGlobals.selectedTab = 5;
                ((TabItem) AppGlobals.drawerItems.get(5)).selected = true;
                // The drawer is refreshed only after the flags change, so its rows redraw with the
                // new selection.
                MainActivity.drawerAdapter.notifyDataSetChanged();
                AppGlobals.currentTab = 5;
                MainActivity.showTab(5, MainActivity.instance);
                // Clears the shared dialog builder.
                AppUtils.dialogBuilder = null;
                return;
            case 1:
                // The no-internet dialog's button only releases the shared dialog builder.
                AppUtils.dialogBuilder = null;
                return;
            default:
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task result) {
        switch (this.type) {
            case 2:
                if (result.isSuccessful()) {
                    return;
                }
                return;
            default:
                result.isSuccessful();
                return;
        }
    }
}
