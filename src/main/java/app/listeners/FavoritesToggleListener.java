package app.listeners;

import androidx.transition.F_2;

import com.zcw.togglebutton.ToggleButton;

/**
 * Stores the state as the string "true" or "false", the form SettingClickListener compares with.
 */
public final class FavoritesToggleListener implements ToggleButton.OnToggleChanged {

    @Override
    public final void onToggle(boolean on) {

        F_2.preferencesEditor.putString("FavoritesFirst", "" + on);
        F_2.preferencesEditor.commit();
    }
}
