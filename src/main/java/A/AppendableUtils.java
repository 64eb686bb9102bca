/*
 * Writes one element of any type into an Appendable. The append overload is chosen by the
 * element's runtime type, so text and single chars go in without conversion and anything else is
 * written as its string form.
 */
package A;

import java.io.IOException;

/**
 * Text helpers shared by the collection utilities.
 */
public class AppendableUtils {
    /**
     * Appends a CharSequence as is, a Character as one char and anything else through
     * String.valueOf.
     */
    public static void appendElement(Appendable appendable, Object element) throws IOException {
        // A null element takes the CharSequence branch, and Appendable.append(null) then writes
        // the text "null".
        if (element == null || element instanceof CharSequence) {
            appendable.append((CharSequence) element);
        } else if (element instanceof Character) {
            appendable.append(((Character) element).charValue());
        } else {
            appendable.append(String.valueOf(element));
        }
    }
}
