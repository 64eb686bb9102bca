/*
 * Launches the main screen before each test and drives its navigation: the bottom tabs, the rows
 * of the sliding drawer opened by the burger icon, and the chain Back follows. Each move is
 * checked by polling the fragment held in the main frame, since the new screen is not in place the
 * moment the click returns.
 */
package com.lantevo.crossings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import Fragments.ContactusFragment;
import Fragments.FavoriteFragment;
import Fragments.MainFragment;
import Fragments.NearestFragment;
import Fragments.NewsFragment;
import Fragments.SettingFragment;

/** The main screen's bottom tabs, the drawer and its rows, the burger icon and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Screens.fresh();
        main = AppRun.launch(null);
    }

    /**
     * Polls up to 5000 ms for the frame to hold a fragment of the given class; isInstance also
     * accepts subclasses.
     */
    private boolean shows(Class<?> screen) {
        return AppRun.until(() -> screen.isInstance(Screens.shown(main)), 5000);
    }

    /**
     * Opens the drawer with the burger icon, asserts it is open, then clicks the row at the
     * adapter position; a row not yet laid out gives a null holder and the click throws.
     */
    private void drawerRow(int position) {
        MainActivity.burgerIcon.performClick();
        assertTrue(MainActivity.slidingRootNav.isMenuOpened());
        RecyclerView rows = main.findViewById(R.id.rec_drawer_layout_recycler);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void bottomTabsOpenTheirScreens() {
        // Tabs are clicked on different parts, container, image or text, so each clickable part
        // kind is covered once.
        main.tab2Container.performClick();
        assertTrue(shows(FavoriteFragment.class));
        MainActivity.tab3Image.performClick();
        assertTrue(shows(NearestFragment.class));
        MainActivity.tab4Text.performClick();
        assertTrue(shows(NewsFragment.class));
        main.tab1Container.performClick();
        assertTrue(shows(MainFragment.class));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        // Rows go in the order 2, 3, 5, 4, 1 so each opens a screen other than the one shown; the
        // first check also requires the drawer to close after a row is chosen.
        drawerRow(2);
        assertTrue(shows(NearestFragment.class));
        assertFalse(MainActivity.slidingRootNav.isMenuOpened());
        drawerRow(3);
        assertTrue(shows(NewsFragment.class));
        drawerRow(5);
        assertTrue(shows(SettingFragment.class));
        drawerRow(4);
        assertTrue(shows(ContactusFragment.class));
        drawerRow(1);
        assertTrue(shows(FavoriteFragment.class));
    }

    @Test
    public void backClosesTheDrawerThenGoesHomeThenLeaves() {
        MainActivity.burgerIcon.performClick();
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(MainActivity.slidingRootNav.isMenuOpened());

        main.tab4Container.performClick();
        // Waits for AppGlobals.loading to clear so Back is pressed after the news load ends, not
        // during it.
        assertTrue(shows(NewsFragment.class) && AppRun.until(() -> !AppGlobals.loading, 10000));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shows(MainFragment.class));

        // Back on the home screen leaves through a HOME intent carrying EXIT true rather than
        // finishing in place.
        main.getOnBackPressedDispatcher().onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME) && home.getBooleanExtra("EXIT", false));
    }
}
