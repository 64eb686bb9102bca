package A;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML markup to styled text.
 */
public final class D_2 {
    private D_2() {}

    /**
     * Parses html (tags such as font color) into styled text, in the legacy mode that keeps
     * block elements apart with blank lines.
     */
    public static Spanned i(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
