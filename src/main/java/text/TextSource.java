package text;

/**
 * Source of the text whose direction ExitActionHandler works out in its text-direction mode.
 */
public interface TextSource {
}
