/*
 * Plain data holder; both name fields stay null until assigned.
 */
package app.model;

/** A city name in Arabic and English, as listed by InfoAdapter. */
public class City {

    public String nameAr;
    public String nameEn;
}
