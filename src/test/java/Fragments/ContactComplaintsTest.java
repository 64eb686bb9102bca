/*
 * Robolectric tests drive the contact screen and the complaint or suggestion form reached from it,
 * through the fragments' static views and flags. Each test starts from a reset process and
 * launches the main activity. It then reaches the form by opening settings tab 4 and clicking the
 * complaint link. The static helpers let the tests share a set order: open the form, fill and send
 * it, then answer the dialogs by tapping their texts. Send progress is read from the shared
 * loading flag in AppGlobals, whose change from true to false marks the end of a request.
 */
package Fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.AppRun;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contact us (links, phone picker, e-mail) and the complaint / suggestion form it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ContactComplaintsTest {

    /**
     * Runs before every test so that static fragment fields and globals left by an earlier test
     * cannot leak into this one.
     */
    @Before
    public void freshProcess() {
        Screens.fresh();
    }

    /** Taps the shown view of the dialog now showing whose text is the given text. */
    static void tapInDialog(String text) {
        Screens.tap(Screens.dialog().getWindow().getDecorView(), text);
    }

    /**
     * Waits up to 3000 ms for the current fragment to be the form and to have a view, because the
     * static inputs that fill writes to only exist once the view is built.
     */
    static ComplaintsSuggestionsFragment openForm(MainActivity main) {
        ContactusFragment contact = SettingsTest.openTab(main, 4, ContactusFragment.class);
        contact.complaintText.performClick();
        assertTrue(AppRun.until(() -> MainActivity.currentFragment instanceof ComplaintsSuggestionsFragment
                && MainActivity.currentFragment.getView() != null, 3000));
        return (ComplaintsSuggestionsFragment) MainActivity.currentFragment;
    }

    /**
     * Writes straight to the form's static input fields and then clicks send, so every call runs
     * the whole validation, and a request if validation passes; the form must already be open.
     */
    static void fill(String name, String email, String message) {
        ComplaintsSuggestionsFragment.nameInput.setText(name);
        ComplaintsSuggestionsFragment.emailInput.setText(email);
        ComplaintsSuggestionsFragment.messageInput.setText(message);
        ComplaintsSuggestionsFragment.sendButton.performClick();
    }

    @Test
    public void contactUsShowsLinksEmailAndAPhonePickerThatDials() {
        MainActivity main = AppRun.launch(null);
        ContactusFragment contact = SettingsTest.openTab(main, 4, ContactusFragment.class);

        contact.phoneText.performClick();
        // The shown entry groups the digits with spaces, and the dial intent below has them
        // stripped, "0000 000 002" giving "tel:0000000002".
        tapInDialog("خدمة العملاء: 0000 000 002");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000000002", dial.getDataString());

        contact.emailText.performClick();
        // The started activity is a chooser, so the send intent is read from its EXTRA_INTENT
        // extra rather than from the started intent itself.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"info@crossings.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        contact.facebookIcon.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void suggestionIsSentAndTheSuccessDialogReturnsToContactUs() {
        MainActivity main = AppRun.launch(null);
        ComplaintsSuggestionsFragment form = openForm(main);
        form.suggestionTabButton.performClick();
        // The tab button sets a static type string that later picks the suggestion wording for the
        // toasts and the success dialog.
        assertEquals("Suggestion", ComplaintsSuggestionsFragment.complaintType);

        fill("Mona Adel", "mona.adel@example.com", "Please add a ferry timetable.");
        // The send is asynchronous; up to 10 seconds are allowed for the loading flag to drop
        // before the success dialog is looked for.
        assertTrue(AppRun.until(() -> !AppGlobals.loading, 10000));
        tapInDialog("تم إرسال اقتراحك");
        tapInDialog("إغلاق");
        assertTrue(AppRun.until(() -> MainActivity.currentFragment instanceof ContactusFragment, 3000));
        // Returning through the success dialog leaves the name input empty, so the form is cleared
        // after a successful send.
        assertEquals("", ComplaintsSuggestionsFragment.nameInput.getText().toString());
    }

    @Test
    public void eachFormCheckStopsTheSendWithItsToast() {
        MainActivity main = AppRun.launch(null);
        ComplaintsSuggestionsFragment form = openForm(main);

        // Each send breaks exactly one rule while the others hold: a two-letter name, then an
        // e-mail with no dot after the at-sign, then an 8-character message. The checks are
        // therefore run in this order, and each stops the send at its own toast.
        fill("Mo", "mona@example.com", "The tunnel queue was very long.");
        assertEquals("من فضلك أدخل اسمك (3 أحرف على الأقل)", ShadowToast.getTextOfLatestToast());
        fill("Mona", "mona@example", "The tunnel queue was very long.");
        assertEquals("من فضلك أدخل بريدًا إلكترونيًا صحيحًا", ShadowToast.getTextOfLatestToast());
        fill("Mona", "mona@example.com", "Too slow");
        assertEquals("يجب ألا تقل الشكوى عن 10 أحرف", ShadowToast.getTextOfLatestToast());
        // After switching to the suggestion tab the same 8-character message gives a different
        // toast, so the minimum-length message depends on the complaint type.
        form.suggestionTabButton.performClick();
        fill("Mona", "mona@example.com", "Too slow");
        assertEquals("يجب ألا يقل الاقتراح عن 10 أحرف", ShadowToast.getTextOfLatestToast());
        // None of the rejected sends reached the network, since loading never turned on.
        assertFalse(AppGlobals.loading);
    }

    @Test
    public void offlineSendOffersARetryThatSendsOnceBackOnline() {
        MainActivity main = AppRun.launch(null);
        openForm(main);
        // With the device offline the send must not start a request; it shows a dialog offering a
        // retry instead.
        Screens.online(false);

        fill("Mona Adel", "mona@example.com", "The tunnel queue was very long.");
        assertFalse(AppGlobals.loading);
        Screens.online(true);
        // The retry sets loading immediately, so the request starts as the button is tapped and
        // not on a later frame.
        tapInDialog("إعادة المحاولة");
        assertTrue(AppGlobals.loading);
        assertTrue(AppRun.until(() -> !AppGlobals.loading, 10000));
        tapInDialog("تم إرسال شكواك");
    }
}
