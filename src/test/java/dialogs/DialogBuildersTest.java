package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import callbacks.ActionCallback;
import com.lantevo.crossings.Screens;
import listeners.ShowcaseListener;

/** The two dialog builders open on the given activity and their buttons and items call back. */
@RunWith(RobolectricTestRunner.class)
public class DialogBuildersTest {

    private static List<View> find(Dialog dialog, Class<? extends View> type) {
        List<View> found = new ArrayList<>();
        Screens.collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    @Test
    public void alertButtonsRunTheirCallbackAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] calls = new int[2];
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(android.R.string.ok);
        builder.setHeaderColor(android.R.color.holo_red_dark);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.dialog.setCancelable(false);
        builder.setPositiveText("retry");
        builder.setPositiveColor(android.R.color.holo_red_dark);
        builder.showPositiveButton();
        builder.setNegativeText("cancel");
        builder.setNegativeColor(android.R.color.holo_red_dark);
        builder.showNegativeButton();
        builder.setPositiveListener(new ActionCallback() {
            @Override
            public void onConfirm() {
                calls[0]++;
            }
        });
        builder.setNegativeListener(new ActionCallback() {
            @Override
            public void onAction() {
                calls[1]++;
            }
        });
        builder.show();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertSame(builder.dialog, shown);
        assertTrue(shown.isShowing());
        assertEquals(2, find(shown, Button.class).size());
        assertEquals("retry", builder.positiveButton.getText().toString());
        assertEquals(View.GONE, builder.neutralButton.getVisibility());

        builder.positiveButton.performClick();
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertFalse(shown.isShowing());
    }

    @Test
    public void selectionItemsCallBackAndPositiveRunsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        final boolean[] positive = new boolean[1];
        final boolean[] dismissed = new boolean[1];
        SelectionDialogBuilder builder = new SelectionDialogBuilder(activity);
        builder.setTitle(android.R.string.dialog_alert_title);
        ArrayList<String> items = new ArrayList<>();
        items.add("one");
        items.add("two");
        builder.setItems(items);
        builder.selectedIndex = 0;
        builder.choiceListener = index -> picked.add(index);
        builder.dismissListener = d -> dismissed[0] = true;
        builder.setPositiveText(android.R.string.ok);
        builder.onPositive = (ShowcaseListener) () -> positive[0] = true;
        builder.titleAlignment = AlignPosition.END;
        Dialog dialog = builder.show();

        assertSame(dialog, ShadowDialog.getLatestDialog());
        List<View> radios = find(dialog, RadioButton.class);
        assertEquals(2, radios.size());
        assertTrue(((RadioButton) radios.get(0)).isChecked());
        radios.get(1).performClick();
        assertEquals(1, (int) picked.get(0));
        assertEquals(1, builder.selectedIndex);

        List<View> buttons = find(dialog, Button.class);
        buttons.removeAll(radios);
        assertEquals(1, buttons.size());
        assertEquals(activity.getString(android.R.string.ok), ((TextView) buttons.get(0)).getText().toString());
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(positive[0]);
        assertFalse(dialog.isShowing());
        assertTrue(dismissed[0]);
    }
}
