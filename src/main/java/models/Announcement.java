/*
 * Plain holder of one announcement's fields; the comments name the server key each field is read
 * from.
 */
package models;

import java.util.ArrayList;

/** An announcement ("annocments" entries); shown once every pickupCount openings. */
public class Announcement {

    // annocment_code
    public String code;
    public String title;
    // annocment_pickup_count
    public int pickupCount;
    // annocment_pragraphs[].pragraph
    public ArrayList<String> paragraphs;
}
