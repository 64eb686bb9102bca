package contentcompat;

import android.content.Context;
import android.os.Process;

public final class ColorCompat {
    private ColorCompat() {}

    /**
     * The colour resource resolved against the context's theme, as an ARGB int.
     */
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) when this process holds permission, else
     * PERMISSION_DENIED (-1).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
