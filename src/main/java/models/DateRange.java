/*
 * Holds the start and end text of one working interval.
 */
package models;

/** A normal working interval ("date_normal" entries), times as "hh:mm a". */
public class DateRange {

    public String dateFrom;
    public String dateTo;
}
