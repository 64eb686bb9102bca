/*
 * Restyles the main screen as the sliding drawer is dragged, sharing the static
 * MainActivity.drawerOpened flag between its two callbacks. A drag that starts while the drawer is
 * recorded as closed closes the floating menu and switches to rounded backgrounds and the dark
 * status bar. A drag that ends closed restores the square backgrounds and the tab's own status bar
 * colour. Exceptions in either callback are swallowed, so a missing view or unit only skips the
 * rest of that step.
 */
package app.handlers;

import Fragments.ItemFragment;

import androidx.transition.AppGlobals;

import app.ui.AppUtils;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

public final class DrawerDragListener implements DragStateListener {
    /**
     * Only its mainContainer is used, in both callbacks.
     */
    public final MainActivity activity;

    public DrawerDragListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDragEnd(boolean isOpened) {
        try {
            // drawerOpened is assigned first, so the test below reduces to "the drag ended
            // closed". The restyle runs only then.
            MainActivity.drawerOpened = isOpened;
            if (!MainActivity.drawerOpened && !isOpened) {
                // The colours follow the unit type: 1 is tunnel, 2 is bridge and 3 is ferry. Any
                // other value leaves the status bar and header unchanged.
                if (AppGlobals.currentTab == 100) {
                    MainActivity.burgerIcon.setImageResource(R.drawable.burger_icon_white);
                    try {
                        int unitType = ItemFragment.unitData.type;
                        if (unitType == 3) {
                            AppUtils.setStatusBarColor(MainActivity.instance, MainActivity.instance.getResources().getColor(R.color.item_statusbar_ferry_color));
                            ItemFragment.iconsContainer.setBackgroundResource(R.drawable.ferry_upper_area);
                        } else if (unitType == 2) {
                            AppUtils.setStatusBarColor(MainActivity.instance, MainActivity.instance.getResources().getColor(R.color.item_statusbar_bridge_color));
                            ItemFragment.iconsContainer.setBackgroundResource(R.drawable.bridge_upper_area);
                        } else if (unitType == 1) {
                            AppUtils.setStatusBarColor(MainActivity.instance, MainActivity.instance.getResources().getColor(R.color.item_statusbar_tunnel_color));
                            ItemFragment.iconsContainer.setBackgroundResource(R.drawable.tunnel_upper_area);
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    MainActivity.burgerIcon.setImageResource(R.drawable.burger_icon);
                    // Off tab 100, the status bar is set to a fixed light grey whatever the unit
                    // type.
                    AppUtils.setStatusBarColorHex(MainActivity.instance, "#e5e5e5");
                }
                // The main container returns to the square background on every tab, pairing with
                // bg_rounded set in onDragStart.
                this.activity.mainContainer.setBackgroundResource(R.drawable.bg);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDragStart() {
        try {
            // The floating menu is closed first, in its own try block, so a failure here still
            // lets the restyle run.
            if (ItemFragment.floatingButtonsMenu != null && ItemFragment.floatingButtonsMenu.isOpened()) {
                ItemFragment.floatingButtonsMenu.close(false);
            }
        } catch (Exception ignored) {
        }
        try {
            // This reads the value stored by the last onDragEnd, so dragging an already open
            // drawer leaves the styling unchanged.
            if (!MainActivity.drawerOpened) {
                if (AppGlobals.currentTab == 100) {
                    try {
                        // Type 3, 2 and 1 get the rounded ferry, bridge and tunnel header, and any
                        // other type keeps its current background.
                        int unitType = ItemFragment.unitData.type;
                        if (unitType == 3) {
                            ItemFragment.iconsContainer.setBackgroundResource(R.drawable.ferry_upper_area_rounded);
                        } else if (unitType == 2) {
                            ItemFragment.iconsContainer.setBackgroundResource(R.drawable.bridge_upper_area_rounded);
                        } else if (unitType == 1) {
                            ItemFragment.iconsContainer.setBackgroundResource(R.drawable.tunnel_upper_area_rounded);
                        }
                    } catch (Exception ignored) {
                    }
                    MainActivity.burgerIcon.setImageResource(R.drawable.burger_icon_white);
                } else {
                    MainActivity.burgerIcon.setImageResource(R.drawable.burger_icon);
                }
                // The dark status bar is applied on every tab once the drawer was closed.
                AppUtils.setStatusBarColorHex(MainActivity.instance, "#07325f");
                this.activity.mainContainer.setBackgroundResource(R.drawable.bg_rounded);
            }
        } catch (Exception ignored) {
        }
    }
}
