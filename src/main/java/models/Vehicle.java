/*
 * Only passes the code and name on to VehicleModel's constructor.
 */
package models;

/** The name the main_page parsers (AppGlobals) build vehicles under. */
public class Vehicle extends VehicleModel {

    public Vehicle(int code, String name) {
        super(code, name);
    }
}
