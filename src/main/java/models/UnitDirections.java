/*
 * Adds a constructor that sets both inherited fields, so a stored entry is made in one call.
 */
package models;

import java.util.ArrayList;

/** The name the main_page parsers (AppGlobals) build the stored unit directions under. */
public class UnitDirections extends UnitDirection {

    public UnitDirections(int unitCode, ArrayList<DirectionInfo> directions) {
        this.unitCode = unitCode;
        this.directions = directions;
    }
}
