package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.MainActivity;

import callbacks.ActionCallback;

import text.TextSource;

/**
 * The constructor sets the mode. (Activity, boolean) gives 1, (boolean, Activity) gives 0 and
 * (TextSource, boolean) gives 2, so argument order alone picks the behaviour.
 */
public final class ExitActionHandler implements ActionCallback {
    public final boolean finishOnAction;
    public final Object host;
    public int mode;

    public ExitActionHandler(TextSource textSource, boolean finishOnAction) {
        this.mode = 2;
        this.host = textSource;
        this.finishOnAction = finishOnAction;
    }

    public boolean shouldFinish() {
        return this.finishOnAction;
    }

    /**
     * Returns true when the first strong character among the first count is right-to-left and false
     * when it is left-to-right. With none found, it returns shouldFinish(). The text must be
     * non-null and count must be between 0 and its length.
     */
    public boolean isRtlText(CharSequence text, int count) {
        if (text == null || count < 0 || text.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        TextSource textSource = (TextSource) this.host;
        if (textSource == null) {
            return shouldFinish();
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = no strong direction found yet
        int direction = 2;
        for (int index = 0; index < count && direction == 2; index++) {
            byte directionality = Character.getDirectionality(text.charAt(index));
            if (directionality != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    direction = 0;
                    continue;
                }
                // Embedding and override marks count as strong. LRE and LRO break out of the
                // switch to left-to-right, and RLE and RLO give right-to-left.
                switch (directionality) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        direction = 0;
                        continue;
                    default:
                        direction = 2;
                        continue;
                }
            }
            direction = 1;
        }
        if (direction != 0) {
            if (direction != 1) {
                return shouldFinish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onAction() {
        // Mode 0 only finishes the activity, and only when finishOnAction is set. Every other mode
        // opens the store page first.
        switch (this.mode) {
            case 0:
                if (this.finishOnAction) {
                    // The two AppGlobals counters are reset and announcementDialog is cleared before finishing.
                    AppGlobals.selectedTab = 0;
                    AppGlobals.currentTab = 0;
                    MainActivity.announcementDialog = null;
                    ((Activity) this.host).finish();
                    return;
                }
                return;
            default:
                Activity activity = (Activity) this.host;
                // The page's hl parameter takes the saved "Lang" value and defaults to "en".
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.lantevo.crossings&hl=" + AppGlobals.preferences.getString("Lang", "en"))));
                if (this.finishOnAction) {
                    AppGlobals.selectedTab = 0;
                    AppGlobals.currentTab = 0;
                    MainActivity.announcementDialog = null;
                    activity.finish();
                    return;
                }
                return;
        }
    }

    public ExitActionHandler(Activity activity, boolean finishOnAction) {
        this.mode = 1;
        this.host = activity;
        this.finishOnAction = finishOnAction;
    }

    public ExitActionHandler(boolean finishOnAction, Activity activity) {
        this.mode = 0;
        this.finishOnAction = finishOnAction;
        this.host = activity;
    }
}
