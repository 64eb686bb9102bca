/*
 * Holds one screen entry's titles, colours and icons; the constructor sets every field, including
 * the selected flag inherited from DrawerItem.
 */
package models;

/**
 * A screen entry shown both in the drawer (drawer title and icon) and, for the first four, in the
 * bottom tab bar (tab title, colours and icons). "Contact us" and "Settings" are drawer-only: id -1.
 */
public class TabItem extends DrawerItem {

    public int id;
    public String englishName;
    // Arabic drawer title
    public String titleAr;
    // Arabic tab title
    public String arabicName;
    /**
     * Colour values for the tab title in its selected and normal states.
     */
    public int selectedColor;
    public int normalColor;
    // drawer icon
    public int iconRes;
    /**
     * Tab icons for the selected and normal states; iconRes is used for the drawer row instead.
     */
    public int selectedIcon;
    public int normalIcon;
    // a top margin is added before this drawer row
    public boolean topMargin;

    /**
     * Arguments follow field order; selected goes to DrawerItem's field, so an entry can start out
     * selected.
     */
    public TabItem(int id, String englishName, String titleAr, String arabicName, int selectedColor, int normalColor,
                   int iconRes, int selectedIcon, int normalIcon, boolean selected, boolean topMargin) {
        this.id = id;
        this.englishName = englishName;
        this.titleAr = titleAr;
        this.arabicName = arabicName;
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        this.iconRes = iconRes;
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        this.selected = selected;
        this.topMargin = topMargin;
    }
}
