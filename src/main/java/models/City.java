/*
 * Holds a city's two display names, both set at construction.
 */
package models;

/** A city name in English and Arabic. */
public class City {

    public String english;
    public String arabic;

    public City(String english, String arabic) {
        this.english = english;
        this.arabic = arabic;
    }
}
