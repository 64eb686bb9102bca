/*
 * Pairs a city with a selection flag, which starts false.
 */
package models;

/** A city of the home screen's city filter (AppGlobals.cities) and whether it is the selected one. */
public class CityItem {

    public City title;
    public boolean selected;

    public CityItem(City title) {
        this.title = title;
    }
}
