/*
 * Checks the app's resources in a running app: every file under src/main/res/layout is inflated
 * with the app theme, and the home screen is launched once per stored language until its expected
 * texts show. Layout failures are gathered rather than thrown at once, so one run lists every
 * broken layout.
 */
package com.lantevo.crossings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's resources: every layout inflates, and a screen shows the texts of the stored language. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative to the working directory; run from elsewhere, list() returns null
        // and the sort throws.
        String[] files = new File("src/main/res/layout").list();
        Arrays.sort(files);
        List<String> failed = new ArrayList<>();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // Maps the file name to its R.layout field by reflection; a file with no matching
                // field fails with NoSuchFieldException and is recorded.
                int id = R.layout.class.getField(name).getInt(null);
                // Inflating against a parent without attaching gives the root its layout
                // parameters, as on a real screen.
                inflater.inflate(id, new FrameLayout(activity), false);
            } catch (Exception | LinkageError e) {
                failed.add(name + ": " + e);
            }
        }
        // Comparing with an empty string makes the failure message the full list of broken
        // layouts.
        assertEquals("", String.join("\n", failed));
    }

    @Test
    public void homeShowsTheTextsOfTheStoredLanguage() {
        String[][] expected = {{"en", "Open", "Closed", "3 July Tunnel"}, {"ar", "\u0645\u0641\u062a\u0648\u062d", "\u0645\u063a\u0644\u0642", "\u0646\u0641\u0642 3 \u064a\u0648\u0644\u064a\u0648"}};
        for (String[] texts : expected) {
            // The language goes into the SCA_AXES preferences before the launch so the activity
            // reads it when it starts.
            RuntimeEnvironment.getApplication().getSharedPreferences("SCA_AXES", 0).edit().putString("Lang", texts[0]).commit();
            AppGlobals.selectedTab = 0; // the home tab, as in a new process
            MainActivity.fromNotification = false;
            MainActivity main = AppRun.launch(null);
            List<String> wanted = Arrays.asList(texts).subList(1, texts.length);
            // This wait may time out without failing; the assert below then reports the language
            // and the texts actually shown.
            AppRun.until(() -> AppRun.texts(main).containsAll(wanted), 20000);
            assertTrue(texts[0] + ": " + AppRun.texts(main), AppRun.texts(main).containsAll(wanted));
        }
    }
}
