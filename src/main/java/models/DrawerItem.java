/*
 * Base of drawer entries; it holds only whether the entry is selected.
 */
package models;

/** An entry of the drawer list (AppGlobals.drawerItems); whether it is the selected one. */
public class DrawerItem {

    public boolean selected;
}
