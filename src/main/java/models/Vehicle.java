package models;

/** The name the main_page parsers (F_2) build vehicles under. */
public class Vehicle extends VehicleModel {

    public Vehicle(int code, String name) {
        super(code, name);
    }
}
