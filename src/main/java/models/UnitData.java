/*
 * Plain holder of one crossing unit: names, type, city, directions, open status and timing,
 * favourite flag, shown direction card and fee rows. The getters return fields exactly as stored.
 */
package models;

import java.util.ArrayList;

/**
 * A crossing unit (tunnel, bridge or ferry) as parsed from the server's "units" entries.
 * Every screen reads the same fields: the home and nearest lists, the favourites, the unit
 * screen, the voting screen and, through TrafficFeesActivity.feeData, the fee screen.
 */
public class UnitData {

    // unit_code; also the favourites / notifications key (as text) and the topic suffix.
    public int id;
    // unit_name_ar / unit_name_en
    public String nameAr;
    public String nameEn;
    // type_code: 1 tunnel, 2 bridge, 3 ferry
    public int type;
    // city_code: 1 Portsaid, 2 Ismailia, 3 Suez
    public int cityCode;
    // direction[]
    public ArrayList<DirectionInfo> directions;
    // status: "OPEN", "EMERG", "UNKNOWN", ...
    public String status;
    // unit_status: NORMAL_ALLDAY, NORMAL_INTERVALS, EMERG_ALLDAY, ...
    public String unitStatus;
    // date_normal[]
    public ArrayList<DateRange> normalDates;
    // date_emerg[]
    public ArrayList<EmergencyDate> emergencyDates;
    // all_time_second: seconds until the next status change
    public int allTimeSecond;
    public boolean favorite;
    // which direction card is shown: 0 or -1 the first, 1 the second
    public int densityMode;
    // set once the unit has parsed completely
    public boolean hasData;
    // fee rows of TrafficFeesActivity.feeData
    public ArrayList<BillItem> items;
    public Object selectedItem;

    public int getType() {
        return type;
    }

    /**
     * Returns status (OPEN, EMERG, ...), not unitStatus; code that needs the interval kind reads
     * unitStatus directly.
     */
    public String getMode() {
        return status;
    }

    /**
     * These return the stored lists themselves, so a caller's changes show in the unit; each list
     * is null until a parser sets it.
     */
    public ArrayList<DateRange> getNormalDates() {
        return normalDates;
    }

    public ArrayList<EmergencyDate> getEmergencyDates() {
        return emergencyDates;
    }
}
