/*
 * Opens the contact channels of the contact-us screen, picked by the type given at construction.
 * Types 0 to 4 pass one link string resource per social network to ContactusFragment.openUrl.
 * Types 5 to 7 all show the phone dialog, and 8, 9 and any other value all send email, so several
 * buttons share one action.
 */
package app.listeners;

import Fragments.ContactusFragment;

import android.view.View;

import com.lantevo.crossings.R;

public final class ContactusClickListener implements View.OnClickListener {
    public final int type;
    public final ContactusFragment fragment;

    public ContactusClickListener(final ContactusFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // Each link is read from string resources at click time, so changing the resource
                // changes the target without touching this class.
                ContactusFragment.openUrl(fragment, fragment.getString(R.string.contact_us_fragment_facebook_link));
                break;
            }
            case 1: {
                ContactusFragment.openUrl(fragment, fragment.getString(R.string.contact_us_fragment_twitter_link));
                break;
            }
            case 2: {
                ContactusFragment.openUrl(fragment, fragment.getString(R.string.contact_us_fragment_youtube_link));
                break;
            }
            case 3: {
                ContactusFragment.openUrl(fragment, fragment.getString(R.string.contact_us_fragment_linked_link));
                break;
            }
            case 4: {
                ContactusFragment.openUrl(fragment, fragment.getString(R.string.contact_us_fragment_instagram_link));
                break;
            }
            case 5: {
                ContactusFragment.showPhoneDialog(fragment);
                break;
            }
            case 6: {
                ContactusFragment.showPhoneDialog(fragment);
                break;
            }
            case 7: {
                ContactusFragment.showPhoneDialog(fragment);
                break;
            }
            case 8: {
                ContactusFragment.sendEmail(fragment);
                break;
            }
            case 9: {
                ContactusFragment.sendEmail(fragment);
                break;
            }
            // Any type above 9 lands here too, so an unknown type sends email rather than doing
            // nothing.
            default: {
                ContactusFragment.sendEmail(fragment);
                break;
            }
        }
    }
}
