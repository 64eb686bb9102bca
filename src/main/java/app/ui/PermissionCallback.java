/*
 * Listens to a single Dexter permission request made for MainActivity. A denial opens the
 * notification settings dialog through AppUtils, and a grant needs no action. When a rationale
 * would be shown, the request continues straight to the system prompt.
 */
package app.ui;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lantevo.crossings.MainActivity;

public final class PermissionCallback implements PermissionListener {
    public final MainActivity activity;

    public PermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionDenied(PermissionDeniedResponse response) {
        AppUtils.showNotificationSettingsDialog(this.activity);
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionGranted(PermissionGrantedResponse response) {
    }

    @Override // com.karumi.dexter.listener.single.PermissionListener
    public final void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Continues without showing any explanation; the token must be continued or cancelled, or
        // the request is left unresolved.
        token.continuePermissionRequest();
    }
}
