/*
 * Plain holder of one direction's end points, density label, coordinates, vote tallies and car
 * count.
 */
package models;

import voting.DensityVotes;

/** One direction of a unit ("direction" entries of a unit). */
public class DirectionInfo {

    // dir_code
    public String code;
    // direction_from / direction_to
    public String directionFrom;
    public String directionTo;
    // density_name: "Closed", "High Density", "Medium Density", "Low Density" (or the Arabic labels)
    public String densityName;
    // lat / longt
    public double latitude;
    public double longitude;
    // vote tallies of this direction; null until the votes are loaded
    public DensityVotes votes;
    // car_count, read from the one-unit (main_query) answer; shown on the unit screen beside the density
    public String carCount = "";
}
