/*
 * Plain holder of one vehicle's fees for each period (once, monthly, quarterly, half-yearly),
 * stored as doubles.
 */
package models;

/** One vehicle's fees at a unit ("fees" entries of unit_vehicles_fee). */
public class BillItem {

    // vehichle_name
    public String vehicleName;
    // fee_once, fee_monthly, fee_quarter, fee_half_year
    public double feeOnce;
    public double feeMonthly;
    public double feeQuarter;
    public double feeHalfYear;
}
