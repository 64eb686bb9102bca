/*
 * Fixed version 1.8.22 packed into one int code, which is used for comparing, hashing and
 * equality; toString always returns the dotted text.
 */
package E0;

public final class Version implements Comparable {
    public final int code;
    public static final Version CURRENT = new Version();

    public Version() {
        // Every component of 1.8.22 has to lie within the allowed 0..255 range
        if (1 > new N0.IntSpan(0, 255, 1).last || 8 > new N0.IntSpan(0, 255, 1).last
                || 22 > new N0.IntSpan(0, 255, 1).last) {
            throw new IllegalArgumentException("Version components are out of range: 1.8.22".toString());
        }
        // 67606 equals 1*65536 + 8*256 + 22, one byte per component, which is why each component
        // must fit in 0..255.
        this.code = 67606;
    }

    @Override
    public final int compareTo(Object obj) {
        Version version = (Version)obj;
        M0.ExceptionReporter.checkNotNullParameter(version, "other");
        // The sign of the difference orders versions; codes of this size cannot overflow the
        // subtraction.
        return this.code - version.code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Version)) {
            return false;
        }
        else {
            return this.code == ((Version)other).code;
        }
    }

    @Override
    public final int hashCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        return "1.8.22";
    }
}
