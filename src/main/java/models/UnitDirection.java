/*
 * Pairs a unit code with its directions so the list can be stored as JSON and read back.
 */
package models;

import java.util.ArrayList;

/** A unit's code and directions, stored with Gson under "UnitsDirections" for the nearest request. */
public class UnitDirection {

    public int unitCode;
    public ArrayList<DirectionInfo> directions;
}
