/*
 * Thin wrappers over Context and AppOpsManager calls: one looks up the app-op service, one reads
 * an op's mode without throwing, and one gets the package name that ops are attributed to.
 */
package permissions;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * App-op calls available from API 29.
 */
public final class AppOpsApi29 {
    private AppOpsApi29() {}

    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    /**
     * The mode of op for uid and packageName (AppOpsManager.MODE_ALLOWED is 0); it never throws
     * for a refused op.
     */
    public static int checkOp(AppOpsManager appOpsManager, String op, int uid, String packageName) {
        return appOpsManager.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
