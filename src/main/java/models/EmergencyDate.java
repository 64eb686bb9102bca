/*
 * Holds one emergency period's text fields; the getters return them as stored, null included.
 */
package models;

/** An emergency closing period ("date_emerg" entries); from and to are optional and stay null. */
public class EmergencyDate {

    public String fromDate;
    public String toDate;
    public String reason;

    public String getFromDate() {
        return fromDate;
    }

    public String getReason() {
        return reason;
    }
}
