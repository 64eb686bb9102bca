/*
 * A RecyclerView adapter that turns a list of UnitData into cards. Each card shows a localized
 * title, a background by crossing type, open or closed status, a favorite icon, one direction with
 * its density, and a countdown. onCreateViewHolder builds a NearestItemViewHolder that keeps a
 * reference to this adapter, so the holder reads the same items list and activity when it handles
 * clicks. An item's densityMode picks which entry of its directions list is drawn. Until a
 * preference flag reads "true", each bind also queues a delayed rotate-and-toggle hint on the
 * card. formatLocalizedNumber is a static helper that formats a number for the language in the
 * "Lang" preference.
 */
package app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.handlers.ViewUtils;
import app.ui.AppUtils;

import models.UnitData;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class NearestAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all instances and replaced on every formatLocalizedNumber call, so it always holds
     * the formatter for the language of the last call.
     */
    public static NumberFormat numberFormat;
    public final Activity activity;
    /**
     * The constructor stores the caller's ArrayList reference itself. Changes the caller makes to
     * that list show up here, but the adapter must still be notified of them.
     */
    public List items = Collections.EMPTY_LIST;
    public final LayoutInflater inflater;

    public NearestAdapter(ArrayList items, MainActivity activity) {
        this.inflater= LayoutInflater.from(activity);
        this.items = items;
        this.activity = activity;
    }

    /**
     * Spins the icon half a turn about its own centre over 500 ms at constant speed. fillAfter is
     * not set, so the icon snaps back to its original orientation when the animation ends.
     */
    public static void rotateIcon(NearestAdapter adapter, ImageView icon) {
        final Animation myRotation = new RotateAnimation(0.0f, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        myRotation.setDuration(500);
        myRotation.setInterpolator(new LinearInterpolator());
        icon.startAnimation(myRotation);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the layout params are resolved.
        View itemView = this.inflater.inflate(R.layout.nearest_item_layout, parent, false);
        return  new  NearestItemViewHolder(this, itemView);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NearestItemViewHolder itemHolder = (NearestItemViewHolder) holder;
        // Every entry of items must be a UnitData, or this cast throws.
        UnitData item = (UnitData) items.get(position);
        // The Arabic name is shown when the language preference matches "ar". Any other value,
        // including an unset one, shows the English name.
        if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
            itemHolder.titleText.setText(item.nameAr);
        } else {
            itemHolder.titleText.setText(item.nameEn);
        }
        // Types 3, 2 and 1 each set a background. For any other type the card keeps whatever
        // background it had from its previous bind.
        if (item.type == 3) {
            itemHolder.cardLayout.setBackgroundResource(R.drawable.ferry_horizental_card);
        } else if (item.type == 2) {
            itemHolder.cardLayout.setBackgroundResource(R.drawable.bridge_horizental_card);
        } else if (item.type == 1) {
            itemHolder.cardLayout.setBackgroundResource(R.drawable.tunnel_horizental_card);
        }

        // "OPEN" is matched in any letter case and the Arabic word is matched exactly. Every other
        // status, including an empty one, is shown as closed.
        if (item.status.toUpperCase().equals("OPEN") || item.status.equals("مفتوح")) {
            itemHolder.statusText.setText(activity.getString(R.string.favorite_fragment_layout_is_opened));
            itemHolder.statusIcon.setImageResource(R.drawable.ellipse_opening);
        } else {
            itemHolder.statusText.setText(activity.getString(R.string.favorite_fragment_layout_is_closed));
            itemHolder.statusIcon.setImageResource(R.drawable.ellipse_closing);
        }
        if (item.favorite) {
            itemHolder.favoriteIcon.setImageResource(R.drawable.favorited_icon);
        } else {
            itemHolder.favoriteIcon.setImageResource(R.drawable.favorite_icon);
        }
        // The stored favorite set is checked last, so it overrides item.favorite for the icon.
        if (AppUtils.isFavorite(item.id + "")) {
            itemHolder.favoriteIcon.setImageResource(R.drawable.favorited_icon);
        } else {
            itemHolder.favoriteIcon.setImageResource(R.drawable.favorite_icon);
        }
        // densityMode 0 or -1 draws directions[0] and 1 draws directions[1], so mode 1 needs at
        // least two directions. For any other mode, the direction and density views keep the
        // values from the holder's previous bind.
        if (item.densityMode == 0||item.densityMode == -1) {
            StringBuilder sb = new StringBuilder();
            // The text is built as: the "from" string, a space, the trimmed origin, a space, the
            // "to" string, a space, and the trimmed destination.
            ViewUtils.appendString(activity,R.string.txt_item_fragment_layout_density_from, sb, " ");
            sb.append(item.directions.get(0).directionFrom.trim());
            sb.append(" ");
            sb.append(activity.getString(R.string.txt_item_fragment_layout_density_to));
            sb.append(" ");
            sb.append(item.directions.get(0).directionTo.trim());
            itemHolder.directionText.setText(sb.toString());

            // Density names are matched exactly against their English or Arabic spelling. A name
            // that matches none of the four leaves the density text and icon unchanged.
            if (item.directions.get(0).densityName.equals("Closed")||((UnitData) items.get(position)).directions.get(0).densityName.equals("مغلق")) {
                itemHolder.densityText.setText(activity.getString(R.string.directions_is_closed_now));
                itemHolder.densityIcon.setImageResource(R.drawable.caution_icon);
            } else  if (item.directions.get(0).densityName.equals("كثافة مرتفعة")||item.directions.get(0).densityName.equals("High Density")) {
                itemHolder.densityIcon.setImageResource(R.drawable.car_icon_red);
                itemHolder.densityText.setText(activity.getString(R.string.density_status_high));
            } else if(item.directions.get(0).densityName.equals("كثافة متوسطة")||item.directions.get(0).densityName.equals("Medium Density")){
                itemHolder.densityIcon.setImageResource(R.drawable.car_icon_yellow);
                itemHolder.densityText.setText(activity.getString(R.string.density_status_average));
            }else if (item.directions.get(0).densityName.equals("كثافة منخفضة")||item.directions.get(0).densityName.equals("Low Density")) {
                itemHolder.densityIcon.setImageResource(R.drawable.car_icon_green);
                itemHolder.densityText.setText(activity.getString(R.string.density_status_low));
            }

        }else if (item.densityMode ==1) {
            StringBuilder sb = new StringBuilder();
            ViewUtils.appendString(activity,R.string.txt_item_fragment_layout_density_from, sb, " ");
            sb.append(item.directions.get(1).directionFrom.trim());
            sb.append(" ");
            sb.append(activity.getString(R.string.txt_item_fragment_layout_density_to));
            sb.append(" ");
            sb.append(item.directions.get(1).directionTo.trim());
            itemHolder.directionText.setText(sb.toString());

            if (item.directions.get(1).densityName.equals("Closed")||((UnitData) items.get(position)).directions.get(1).densityName.equals("مغلق")) {
                itemHolder.densityText.setText(activity.getString(R.string.directions_is_closed_now));
                itemHolder.densityIcon.setImageResource(R.drawable.caution_icon);
            } else  if (item.directions.get(1).densityName.equals("كثافة مرتفعة")||item.directions.get(1).densityName.equals("High Density")) {
                itemHolder.densityIcon.setImageResource(R.drawable.car_icon_red);
                itemHolder.densityText.setText(activity.getString(R.string.density_status_high));
            } else if(item.directions.get(1).densityName.equals("كثافة متوسطة")||item.directions.get(1).densityName.equals("Medium Density")){
                itemHolder.densityIcon.setImageResource(R.drawable.car_icon_yellow);
                itemHolder.densityText.setText(activity.getString(R.string.density_status_average));
            }else if (item.directions.get(1).densityName.equals("كثافة منخفضة")||item.directions.get(1).densityName.equals("Low Density")) {
                itemHolder.densityIcon.setImageResource(R.drawable.car_icon_green);
                itemHolder.densityText.setText(activity.getString(R.string.density_status_low));
            }

        }
        // "NORMAL_ALLDAY" in any case shows the 24-hour text. The unknown-interval and
        // emergency-working combinations show a placeholder. Any other combination leaves
        // countdownText as it is here.
        if ((item.unitStatus).toUpperCase().equals("NORMAL_ALLDAY")) {
            itemHolder.countdownText.setText(activity.getString(R.string.favorite_fragment_layout_24_open));
        } else if ((item.status.toUpperCase().equals("UNKNOWN") && item.unitStatus.toUpperCase().equals("UNKNOWN_INTERVAL")) || (item.status.toUpperCase().equals("OPEN") && item.unitStatus.toUpperCase().equals("EMERG_WORKING"))) {

            itemHolder.countdownText.setText("--:--:--");
        }
        // A countdown starts only for a holder without one and only for positive seconds,
        // converted to milliseconds; e.g. 90 s gives 90000 ms. A holder rebound to another item
        // first stops the timer it has.
        if (itemHolder.countDownTimer != null && itemHolder.countDownTimer.totalMillis != item.allTimeSecond * 1000) {
            // Removing queued what=1 messages from the old timer's handler before dropping the
            // reference keeps its pending ticks from being delivered.
            itemHolder.countDownTimer.handler.removeMessages(1);
            itemHolder.countDownTimer = null;
        }
        if (itemHolder.countDownTimer == null) {
            // When allTimeSecond is 0 or negative, no timer is started and the holder is left
            // without one.
            if(item.allTimeSecond > 0){
                CountdownTask countdownTask = new CountdownTask(item.allTimeSecond*1000, itemHolder, 0);
                countdownTask.start();
                itemHolder.countDownTimer = countdownTask;
            }
        }
        // Until the hint has been shown, rotate the reverse icon and toggle the direction twice
        if (!AppGlobals.preferences.getString("NdirectionsRotated","").equals("true")) {
            // The Handler is bound to the looper of the calling thread, and binding runs on the UI
            // thread. The schedule is: rotate at 500 ms, toggle to the other direction at 1000 ms,
            // rotate again at 2000 ms, toggle back at 2500 ms. The card therefore ends on the
            // direction it started with. The runnables keep this bind's item and position, and
            // every bind made while the flag is not "true" queues a new set.
            Handler handler = new Handler();
            handler.postDelayed(new ImageAnimRunnable(this, itemHolder,0), 500);
            handler.postDelayed(new NearestDirectionToggleRunnable( item, itemHolder, position,0), 1000);
            handler.postDelayed(new ImageAnimRunnable(this, itemHolder,1), 2000);
            handler.postDelayed(new NearestDirectionToggleRunnable( item, itemHolder, position,1), 2500);
        }

    }



    @Override
    public final int getItemCount() {
        // Returns the item count of the list given to the constructor, as it stands at the time of
        // the call.
        return this.items.size();
    }

    // Formats a number for the current language, padding single digits with a leading zero
    public static String formatLocalizedNumber(long longValue) {
        // A new NumberFormat is created on each call, using ar-EG for "ar" and en-US for every
        // other language value. Grouping follows that locale; for example, 1234 gives "1,234"
        // under en-US.
        if (AppGlobals.preferences.getString("Lang", "").equals("ar")) {
            numberFormat = NumberFormat.getInstance(new Locale("ar", "EG"));
        } else {
            numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
        }
        String baseLocal = numberFormat.format(longValue);

        String finalString;
        if (AppGlobals.preferences.getString("Lang", "").equals("ar")) {

            // Zero is returned as two zero digits of the chosen script without going through the
            // formatter.
            if (longValue == 0) {
                finalString = "٠٠";
            } else {
                finalString = String.valueOf(baseLocal);
                // The check is true for 1 to 9, so 7 becomes "07" while 12 stays "12". Integer
                // division truncates toward zero, so it is also true for -1 to -9.
                if (longValue / 10 == 0) {
                    finalString = ViewUtils.concat("٠", baseLocal);
                }
            }
        } else {

            if (longValue == 0) {
                finalString = "00";
            } else {
                finalString = String.valueOf(baseLocal);
                if (longValue / 10 == 0) {
                    finalString = ViewUtils.concat("0", baseLocal);
                }
            }
        }
        return finalString;

    }

}
