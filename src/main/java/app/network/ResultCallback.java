/*
 * Adapts ResponseListener callbacks into calls to AppGlobals.handleResponse for one activity and
 * request code. A successful message is wrapped in a HeaderBuilder tagged "success". An error is
 * first written piece by piece to the error log, and then its errorBody is wrapped in a
 * HeaderBuilder tagged "failed". The constructor fixes activity, requestCode and mode, and both
 * callbacks only read them.
 */
package app.network;

import android.app.Activity;
import android.util.Log;

import androidx.transition.AppGlobals;

import callbacks.ResponseListener;

import java.security.cert.X509Certificate;
import java.util.List;

import network.HeaderBuilder;

/**
 * Reports a request's outcome back to the activity by passing a tagged HeaderBuilder and the
 * request code to AppGlobals.handleResponse. The mode value is stored but both modes take the same path.
 */
public final class ResultCallback implements ResponseListener {
    /**
     * Read by onMessage and onError to pick a branch; any int is accepted, because the default
     * branch covers every value other than 0.
     */
    public final int mode;
    public final Activity activity;
    /**
     * Passed unchanged to handleResponse with every result, success or failure.
     */
    public final int requestCode;

    public ResultCallback(Activity activity, int requestCode, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    private final void deliverSuccess(String message) {
        // The message goes in unmodified as the second HeaderBuilder argument, with "success" as
        // the tag the receiver sees.
        AppGlobals.handleResponse(this.activity, this.requestCode, new HeaderBuilder("success", message));
    }

    @Override // callbacks.ResponseListener
    public final void onMessage(String message) {
        switch (this.mode) {
            case 0:
                deliverSuccess(message);
                return;
            default:
                deliverSuccess(message);
                return;
        }
    }

    // Logs every available detail of the failed request, then reports the error body.
    private final void logAndDeliverFailure(concurrent.Wrapper errorInfo) {
        // Each entry is logged in its own try block, so a missing or failing part, such as a null
        // response, skips only that one entry and the later entries still run.
        try {
            Log.e("errrrr msg", "" + errorInfo.getMessage());
        } catch (Exception ignored) {
        }
        try {
            Log.e("errrrrr body", "" + errorInfo.errorBody);
        } catch (Exception ignored) {
        }
        try {
            Log.e("errrrrr details", "" + errorInfo.errorDetail);
        } catch (Exception ignored) {
        }
        try {
            Log.e("errrrrrrr code", "" + errorInfo.errorCode);
        } catch (Exception ignored) {
        }
        try {
            Log.e("errrrrrrr response", "" + errorInfo.response);
        } catch (Exception ignored) {
        }
        try {
            Log.e("errrrrrrr cause", "" + errorInfo.getCause());
        } catch (Exception ignored) {
        }
        try {
            Log.e("errrrrrrr cause", "" + errorInfo.getLocalizedMessage());
        } catch (Exception ignored) {
        }
        try {
            // From here on each entry dereferences errorInfo.response, so when it is null every
            // such entry throws inside its try and logs nothing.
            Log.e("errrrrrrr response body", "" + errorInfo.response.body.toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("errrrrrrr response str", "" + errorInfo.response.toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("errrrrrrr response msg", "" + errorInfo.response.message.toString());
        } catch (Exception ignored) {
        }
        // Handshake entries need the response, its handshake and the nested field all non-null; a
        // null anywhere along that chain drops just that entry.
        try {
            Log.e("errrr response tls ver", "" + errorInfo.response.handshake.tlsVersion.toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("er response cipersuite", "" + errorInfo.response.handshake.cipherSuite.name.toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("er response peer cert", "" + errorInfo.response.handshake.peerCertificates.toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("er response local cert", "" + errorInfo.response.handshake.localCertificates.toString());
        } catch (Exception ignored) {
        }
        // Logs the subject principal of the first peer certificate only. For an empty list the
        // conditional yields null, its toString throws, and the entry is skipped; a first element
        // that is not an X509Certificate fails the cast and is skipped the same way.
        try {
            StringBuilder builder = new StringBuilder("");
            List certificates = errorInfo.response.handshake.peerCertificates;
            Log.e("er response peer princ", builder.append((certificates.isEmpty() ? null : ((X509Certificate) certificates.get(0)).getSubjectX500Principal()).toString()).toString());
        } catch (Exception ignored) {
        }
        // Same pattern as the peer entry, applied to the local certificates of the handshake.
        try {
            StringBuilder builder = new StringBuilder("");
            List certificates = errorInfo.response.handshake.localCertificates;
            Log.e("er response local princ", builder.append((certificates.isEmpty() ? null : ((X509Certificate) certificates.get(0)).getSubjectX500Principal()).toString()).toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("er response code", "" + errorInfo.response.code);
        } catch (Exception ignored) {
        }
        // The networkResponse entries follow the same pattern, reading the network-level response
        // nested inside errorInfo.response.
        try {
            Log.e("er resp network resp", "" + errorInfo.response.networkResponse.toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("er resp network body", "" + errorInfo.response.networkResponse.body.toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("er resp network msg", "" + errorInfo.response.networkResponse.message.toString());
        } catch (Exception ignored) {
        }
        try {
            Log.e("er resp network shake", "" + errorInfo.response.networkResponse.handshake.toString());
        } catch (Exception ignored) {
        }
        // Runs after all logging and outside any try block, so an exception here reaches the
        // caller; the failure payload is errorBody, not the message.
        AppGlobals.handleResponse(this.activity, this.requestCode, new HeaderBuilder("failed", errorInfo.errorBody));
    }

    @Override // callbacks.ResponseListener
    public final void onError(concurrent.Wrapper errorInfo) {
        switch (this.mode) {
            case 0:
                logAndDeliverFailure(errorInfo);
                return;
            default:
                logAndDeliverFailure(errorInfo);
                return;
        }
    }
}
