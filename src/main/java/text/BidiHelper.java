/*
 * Holds one shared ExitActionHandler, built with no text source and false, as the default
 * heuristic.
 */
package text;

import app.handlers.ExitActionHandler;

/**
 * The default text-direction heuristic: without a text source it reads any text as left-to-right.
 */
public final class BidiHelper {
    public static final ExitActionHandler defaultHeuristic = new ExitActionHandler((TextSource) null, false);

    private BidiHelper() {
    }
}
