/*
 * Animation listener that switches MainActivity.homeInfoContainer between shown and hidden. Mode 0
 * makes it visible as soon as the animation starts. Any other mode hides it only when the
 * animation ends.
 */
package app.handlers;

import android.view.View;
import android.view.animation.Animation;

import com.lantevo.crossings.MainActivity;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final int mode;

    public VisibilityAnimationListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // INVISIBLE still keeps the container's space in the layout, unlike GONE.
                MainActivity.homeInfoContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                MainActivity.homeInfoContainer.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
