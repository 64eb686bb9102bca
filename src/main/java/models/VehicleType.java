package models;

import java.util.ArrayList;

/** A vehicle type and its vehicles ("vehiclestypes" entries); also stored with Gson under "VehicleTypes". */
public class VehicleType {

    // vehicle_type_code
    public int id;
    // vehicle_type_name
    public String name;
    // vehicles[]
    public ArrayList<VehicleModel> models;
}
