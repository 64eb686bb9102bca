package resfonts;

/**
 * A font family as declared in the app's resources.
 */
public interface FontFamilyEntry {
}
