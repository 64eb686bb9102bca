/*
 * Static pass-throughs that map a permission to its app op, note that op on behalf of another
 * package, and fetch a typed system service from a context.
 */
package permissions;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsHelper {
    private AppOpsHelper() {}

    /**
     * The app op guarding permission, or null when it has none.
     */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    /**
     * Notes op on behalf of proxiedPackageName and returns its mode (MODE_ALLOWED is 0); it never
     * throws for a refused op.
     */
    public static int noteProxyOp(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        // The op is noted, not just checked, so the access is recorded against the proxied package
        // as well as returning its mode.
        return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
