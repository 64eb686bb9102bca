/*
 * Builds a message dialog entirely in code. The constructor stacks an icon circle, title and
 * message above a row of three equal-width buttons, then sets that column as the dialog's content.
 * The setters restyle or reveal those existing views, and show and dismiss forward to the Dialog.
 * Listener wiring goes through DialogButtonListener, which receives this builder, the callback and
 * a button code: 1 for positive, 2 for negative. The neutral button has no setters here and stays
 * hidden unless a caller changes neutralButton directly.
 */
package dialogs;

import alerts.DialogButtonListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.ActionCallback;

/**
 * Message dialog with an icon in a coloured circle on top, a title, a message and up to three
 * buttons (negative, neutral, positive), each hidden until shown. The dialog is built on the given
 * activity at once, so dialog, messageView and the buttons can be used before show(). Colours are
 * colour resource ids. A button given a listener closes the dialog after running it.
 */
public class AlertDialogBuilder {
    public final Context context;
    public final Dialog dialog;
    public final TextView messageView;
    public final Button positiveButton;
    public final Button negativeButton;
    public final Button neutralButton;
    private final ImageView iconView;
    private final TextView titleView;
    private final float density;

    public AlertDialogBuilder(Activity activity) {
        this.context = activity;
        this.density = activity.getResources().getDisplayMetrics().density;
        this.dialog = new Dialog(activity);
        // Must come before setContentView; requesting a window feature after content has been set
        // throws.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));
        root.setBackgroundColor(Color.WHITE);

        // The icon background stays a gray oval until setHeaderColor recolours it. Because
        // setHeaderColor casts this background back to GradientDrawable, it must not be replaced.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.GRAY);
        iconView = new ImageView(activity);
        iconView.setBackground(circle);
        iconView.setPadding(dp(16), dp(16), dp(16), dp(16));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is 80 by 80 dp with 16 dp padding on every side, leaving a 48 dp area for the
        // image.
        root.addView(iconView, new LinearLayout.LayoutParams(dp(80), dp(80)));

        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(0, dp(12), 0, 0);
        // Hidden until setTitle gives it text. The message view below is never hidden, even when
        // it has no text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, dp(8), 0, dp(16));
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        // The order of creation fixes the left-to-right order: negative, neutral, positive.
        negativeButton = newButton(activity, buttons);
        neutralButton = newButton(activity, buttons);
        positiveButton = newButton(activity, buttons);
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
    }

    private Button newButton(Activity activity, LinearLayout row) {
        // Each button gets its own GradientDrawable, so a colour filter set on one background does
        // not tint the others.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setColor(Color.GRAY);
        Button button = new Button(activity);
        button.setBackground(background);
        button.setTextColor(Color.WHITE);
        button.setAllCaps(false);
        button.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row evenly among the visible buttons; GONE buttons take
        // no share.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(dp(4), 0, dp(4), 0);
        row.addView(button, params);
        return button;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, at density 1.5, dp(3) = (int)(4.5 + 0.5) = 5
        // and dp(4) = 6.
        return (int) (value * density + 0.5f);
    }

    private int color(int colorRes) {
        // Takes a colour resource id, not a colour value; an unknown id makes Resources.getColor
        // throw Resources.NotFoundException.
        return context.getResources().getColor(colorRes);
    }

    public void setTitle(int strRes) {
        titleView.setText(strRes);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int strRes) {
        messageView.setText(strRes);
    }

    /** Colour of the circle behind the icon. */
    public void setHeaderColor(int colorRes) {
        ((GradientDrawable) iconView.getBackground()).setColor(color(colorRes));
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setPositiveColor(int colorRes) {
        // SRC_IN keeps the rounded-corner shape and replaces its gray fill with the resource
        // colour.
        positiveButton.getBackground().setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
    }

    public void setPositiveTextColor(int colorRes) {
        positiveButton.setTextColor(color(colorRes));
    }

    public void showPositiveButton() {
        // Text, colour and listener may be set before or after this; the button is simply GONE
        // until this call.
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveListener(ActionCallback callback) {
        // Passes this builder, the callback and code 1; the negative button passes 2.
        positiveButton.setOnClickListener(new DialogButtonListener(this, callback, 1));
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setNegativeColor(int colorRes) {
        negativeButton.getBackground().setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
    }

    public void setNegativeTextColor(int colorRes) {
        negativeButton.setTextColor(color(colorRes));
    }

    public void showNegativeButton() {
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeListener(ActionCallback callback) {
        negativeButton.setOnClickListener(new DialogButtonListener(this, callback, 2));
    }

    public void show() {
        // All views already exist, so nothing is built here, and the same dialog can be shown
        // again after dismiss.
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
