/*
 * Holds one vehicle's code and name; the no-argument constructor leaves id at 0 and name null.
 */
package models;

/** A vehicle of a vehicle type ("vehicles" entries). */
public class VehicleModel {

    // vehicle_code
    public int id;
    // vehicle_name
    public String name;

    public VehicleModel() {
    }

    public VehicleModel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
