/*
 * Stores each toggle state in shared preferences as the text "true" or "false" under
 * FavoritesFirst, committing at once.
 */
package app.listeners;

import androidx.transition.AppGlobals;

import com.zcw.togglebutton.ToggleButton;

public final class FavoritesToggleListener implements ToggleButton.OnToggleChanged {

    @Override
    public final void onToggle(boolean on) {

        AppGlobals.preferencesEditor.putString("FavoritesFirst", "" + on);
        AppGlobals.preferencesEditor.commit();
    }
}
