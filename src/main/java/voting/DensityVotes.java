/*
 * Holds three public mutable counts, one per density level, with no logic or checks.
 */
package voting;

/** High / medium / low density vote counts of one direction ("unit" entries of the vote responses). */
public class DensityVotes {

    public int high;
    public int medium;
    public int low;
}
