/*
 * Builds toasts whose view is a rounded, coloured TextView, using static style settings shared by
 * all callers. make() only creates the toast; the caller shows it, and the last toast made is
 * remembered so it can be cancelled.
 */
package toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Coloured toasts. typeface and textSize (sp) apply to every toast made; unless allowQueue is
 * set, a new toast cancels the one still showing.
 */
public final class ToastConfig {
    public static Typeface typeface;
    public static int textSize = 16;
    public static boolean allowQueue = true;
    private static Toast lastToast;

    private ToastConfig() {
    }

    public static Toast make(Context context, CharSequence message, int backgroundColor, int textColor) {
        // Sizes are in dp scaled by density: at density 2.0 the corner radius is 48 px, the side
        // padding 48 px, and the top and bottom padding 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        background.setColor(backgroundColor);

        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(textColor);
        view.setTypeface(typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setBackground(background);
        int pad = (int) (12 * density);
        view.setPadding(2 * pad, pad, 2 * pad, pad);

        // With queueing off, the previous toast is cancelled before the new one is made, even if
        // it was never shown.
        if (!allowQueue && lastToast != null) lastToast.cancel();
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setView(view);
        lastToast = toast;
        return toast;
    }
}
