package models;

/** An entry of the drawer list (F_2.drawerItems); whether it is the selected one. */
public class DrawerItem {

    public boolean selected;
}
