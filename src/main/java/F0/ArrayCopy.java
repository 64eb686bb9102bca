/*
 * Copies a range between object arrays through System.arraycopy.
 */
package F0;

import A.AppendableUtils;

public abstract class ArrayCopy extends AppendableUtils {
    public static void copyRange(Object[] source, Object[] destination, int destPos, int srcPos, int length) {
        M0.ExceptionReporter.checkNotNullParameter(source, "<this>");
        M0.ExceptionReporter.checkNotNullParameter(destination, "destination");
        // length acts as an end index: srcPos 2 with length 5 copies three elements.
        System.arraycopy(source, srcPos, destination, destPos, length - srcPos);
    }
}
