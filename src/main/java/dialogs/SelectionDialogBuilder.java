/*
 * Stores settings in public fields and builds the whole view tree only inside show(). Each show()
 * call therefore creates a new Dialog from the field values current at that moment. Parts whose
 * field is null are skipped. Item taps consult choiceListener and then either accept the new index
 * or move the check back to the previous one.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import listeners.SelectionCallback;
import listeners.Action;

/**
 * Builder of a dialog with a title, a text (content), a custom view or a single-choice list of
 * items, and one positive button. The fields are set first; show() builds the dialog, shows it
 * and returns it. Tapping an item passes its index to choiceListener, and the item stays chosen
 * (selectedIndex) when the listener returns true. The positive button runs onPositive and closes
 * the dialog.
 */
public class SelectionDialogBuilder {
    public final Context context;
    public CharSequence title;
    public CharSequence content;
    public ArrayList<CharSequence> items;
    public View customView;
    public CharSequence positiveText;
    /**
     * -1 means nothing is chosen. Any value outside 0 to items.size() - 1 leaves every radio
     * unchecked when the dialog is built.
     */
    public int selectedIndex = -1;
    public SelectionCallback choiceListener;
    public Action onPositive;
    public DialogInterface.OnCancelListener onCancel;
    public DialogInterface.OnDismissListener dismissListener;
    public boolean cancelable = true;
    /**
     * Applied only when cancelable is true; a non-cancelable dialog ignores outside touches
     * anyway.
     */
    public boolean canceledOnTouchOutside = true;
    public AlignPosition titleAlignment = AlignPosition.START;
    public AlignPosition contentAlignment = AlignPosition.START;
    public AlignPosition itemsAlignment = AlignPosition.START;
    public AlignPosition buttonsGravity = AlignPosition.START;
    public int backgroundColor;
    /**
     * backgroundColor is used only when this flag is true, so 0 can be a real colour without
     * meaning "unset". Otherwise the root is white.
     */
    public boolean backgroundColorSet;
    /**
     * Applied to title, content and item text. 0xDE000000 is black at alpha 0xDE (222 of 255),
     * about 87% opacity.
     */
    public int textColor = 0xDE000000;
    public Drawable buttonSelector;
    /**
     * Same flag pattern: buttonSelector is used only when this is true; otherwise the button keeps
     * its default background.
     */
    public boolean buttonSelectorSet;
    private Typeface mediumFont;
    private Typeface regularFont;

    public SelectionDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int strRes) {
        title = context.getText(strRes);
    }

    public void setContent(int strRes) {
        content = context.getText(strRes);
    }

    public void setItems(ArrayList<? extends CharSequence> list) {
        // Copies the list, so later changes to the caller's list do not reach the dialog. A null
        // list throws NullPointerException.
        items = new ArrayList<>(list);
    }

    public void setPositiveText(int strRes) {
        positiveText = context.getText(strRes);
    }

    /**
     * Fonts from the app assets: medium for the title and button, regular for content and items.
     */
    public void typeface(String medium, String regular) {
        // Until this runs, both fonts are null and the views keep the platform default typeface. A
        // missing asset path makes createFromAsset throw.
        mediumFont = Typeface.createFromAsset(context.getAssets(), medium);
        regularFont = Typeface.createFromAsset(context.getAssets(), regular);
    }

    private static int gravity(AlignPosition position) {
        // END and CENTER map as named. Anything else, including null, falls through to START, and
        // the edge alignments are also centred vertically.
        if (position == AlignPosition.END) return Gravity.END | Gravity.CENTER_VERTICAL;
        if (position == AlignPosition.CENTER) return Gravity.CENTER;
        return Gravity.START | Gravity.CENTER_VERTICAL;
    }

    private TextView text(CharSequence value, Typeface font, float size, AlignPosition align) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTypeface(font);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(textColor);
        view.setGravity(gravity(align));
        // Every text block gets 12 dp of bottom padding as spacing before the next part.
        view.setPadding(0, 0, 0, dp(12));
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel with density read on each call. For example, at density 3,
        // dp(24) = 72 and dp(12) = 36.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public Dialog show() {
        // A new Dialog on every call; dialogs from earlier calls are neither reused nor closed.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(20), dp(24), dp(12));
        root.setBackgroundColor(backgroundColorSet ? backgroundColor : Color.WHITE);
        LinearLayout.LayoutParams wide = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The order of these addView calls fixes the vertical order: title, content, custom view,
        // items, then the button row.
        if (title != null) root.addView(text(title, mediumFont, 20, titleAlignment), wide);
        if (content != null) root.addView(text(content, regularFont, 16, contentAlignment), wide);
        // customView must not already have a parent. Showing a second dialog from this builder
        // without detaching it first throws IllegalStateException.
        if (customView != null) root.addView(customView, wide);

        if (items != null) {
            final RadioGroup group = new RadioGroup(context);
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                RadioButton radio = new RadioButton(context);
                // Unique ids let group.check and getChildAt(...).getId() address each radio.
                radio.setId(View.generateViewId());
                radio.setText(items.get(i));
                radio.setTypeface(regularFont);
                radio.setTextColor(textColor);
                radio.setGravity(gravity(itemsAlignment));
                group.addView(radio, new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                // Checked during building, so the initial choice appears without running the click
                // listener, which programmatic checks do not trigger.
                if (i == selectedIndex) group.check(radio.getId());
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener, every tap is accepted. When the listener returns
                        // false, the tap has already checked the radio, so the previous choice is
                        // re-checked, or every check is cleared if there was none. For example,
                        // with selectedIndex 1, a refused tap on item 3 puts the check back on
                        // item 1.
                        if (choiceListener == null || choiceListener.onItemSelected(index)) {
                            selectedIndex = index;
                        } else if (selectedIndex >= 0 && selectedIndex < group.getChildCount()) {
                            group.check(group.getChildAt(selectedIndex).getId());
                        } else {
                            group.clearCheck();
                        }
                    }
                });
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(group);
            // Height 0 with weight 1 gives the list whatever space the other parts leave, and the
            // ScrollView lets a long list scroll within that space.
            root.addView(scroll, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        // Without positiveText there is no button row at all, so the dialog closes only by cancel
        // or from code.
        if (positiveText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(gravity(buttonsGravity));
            Button positive = new Button(context);
            positive.setText(positiveText);
            positive.setTypeface(mediumFont);
            positive.setAllCaps(false);
            if (buttonSelectorSet) positive.setBackground(buttonSelector);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onPositive runs before dismiss, so dismissListener fires after it has
                    // returned.
                    if (onPositive != null) onPositive.invoke();
                    dialog.dismiss();
                }
            });
            buttons.addView(positive);
            root.addView(buttons, wide);
        }

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        // setCanceledOnTouchOutside(true) would also turn cancelable back on, so it is called only
        // when cancelable is already true.
        if (cancelable) dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Null listeners are accepted; they simply leave no listener set.
        dialog.setOnCancelListener(onCancel);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        return dialog;
    }
}
