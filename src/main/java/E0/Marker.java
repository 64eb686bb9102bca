/*
 * Sentinel objects told apart by kind: UNINITIALIZED marks an unset lazy value, and UNIT prints as
 * kotlin.Unit.
 */
package E0;

public final class Marker {
    public final int kind;

    public static final Marker UNINITIALIZED = new Marker(0);

    public static final Marker UNIT = new Marker(1);

    public Marker(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }
}
