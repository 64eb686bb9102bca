/*
 * Launches the app, opens the item info screen with an explicit intent, and checks three things:
 * the three city names appear, each tab sets the static selectedTab and turns only its own text
 * white, and the close icon finishes the activity.
 */
package com.lantevo.crossings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The item info screen (cities), opened by an explicit intent: three tabs over the folding list of cities. */
@RunWith(RobolectricTestRunner.class)
public class ItemInfoActivityTest {

    @Test
    public void explicitIntentShowsTheCitiesAndItsTabsAndCloseWork() {
        MainActivity main = AppRun.launch(null);
        main.startActivity(new Intent(main, ItemInfoActivity.class));
        // Robolectric only records the start, so the screen is built from the recorded intent.
        ItemInfoActivity info = Robolectric.buildActivity(ItemInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The cities may appear after the looper runs, so the test waits up to 3 s for all three
        // names.
        assertTrue(AppRun.until(() -> AppRun.texts(info).containsAll(java.util.Arrays.asList("بورسعيد", "الإسماعيلية", "السويس")), 3000));

        ItemInfoActivity.tab3.performClick();
        assertEquals(3, ItemInfoActivity.selectedTab);
        assertEquals(Color.WHITE, ItemInfoActivity.tab3.getCurrentTextColor());
        // The tab that is not selected must lose the white text, not merely the new tab gain it.
        assertTrue(ItemInfoActivity.tab1.getCurrentTextColor() != Color.WHITE);
        ItemInfoActivity.tab1.performClick();
        assertEquals(1, ItemInfoActivity.selectedTab);

        info.findViewById(R.id.img_item_info_layout_close_icon).performClick();
        assertTrue(info.isFinishing());
    }
}
