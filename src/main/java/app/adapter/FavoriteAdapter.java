/*
 * Binds a list of UnitData crossings to favorite cards in a RecyclerView. onCreateViewHolder
 * inflates the card layout and wraps it in a FavoriteItemHolder. onBindViewHolder then fills that
 * holder from the item at the position: title, background, open state, favorite icon, direction
 * and density, and countdown. The holder keeps its own CountdownTask across binds. While the
 * FdirectionsRotated preference is not "true", every bind also posts delayed icon-rotation and
 * direction-toggle tasks. formatCount and rotateView are static helpers that don't read items.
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
import models.UnitData;
import app.ui.AppUtils;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * This is a raw RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and
 * onBindViewHolder casts them to FavoriteItemHolder. Only holders made by onCreateViewHolder may
 * reach it, or the cast throws ClassCastException.
 */
public   final class FavoriteAdapter
        extends RecyclerView.Adapter
{
    public final Activity activity;
    /**
     * Shared by every instance and replaced on each formatCount call with a format for the locale
     * that matches the Lang preference.
     */
    public static NumberFormat numberFormat;
    public final LayoutInflater inflater;
    /**
     * The empty list is only the initial value. The constructor replaces it with the caller's list
     * by reference, so densityMode changes made by the holder's click handler land in the same
     * objects this adapter binds.
     */
    public List<UnitData> items = Collections.emptyList();

    public FavoriteAdapter(ArrayList<UnitData> data, MainActivity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.items = data;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // passed only so the root's layout params are resolved against it.
        View view = inflater.inflate(R.layout.new_favorite_item_layout, parent, false);
        return new FavoriteItemHolder(this,view);
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FavoriteItemHolder itemHolder = (FavoriteItemHolder) holder;
        final UnitData model = items.get(position);
        // The title follows the app language: nameAr when the Lang preference is "ar", nameEn
        // otherwise.
        if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")) {
            itemHolder.title.setText(model.nameAr);
        } else {
            itemHolder.title.setText(model.nameEn);
        }


        // Types 3, 2 and 1 select the ferry, bridge and tunnel backgrounds. Any other type sets no
        // background, so a recycled card keeps the one it had.
        if (model.type== 3)
            itemHolder.card.setBackgroundResource(R.drawable.ferry_horizental_card);
        else if (model.type== 2)
            itemHolder.card.setBackgroundResource(R.drawable.bridge_horizental_card);
        else if (model.type== 1)
            itemHolder.card.setBackgroundResource(R.drawable.tunnel_horizental_card);
        // The item counts as open when status, upper-cased, is "OPEN", or when it exactly equals
        // the one other accepted spelling. Every other value shows the closed text and icon.
        // status must not be null.
        if (model.status.toUpperCase()
                .equals("OPEN")
                || model.status.equals("مفتوح")) {
            itemHolder.statusText
                    .setText(activity
                            .getString(R.string.favorite_fragment_layout_is_opened));
            itemHolder.statusIcon
                    .setImageResource(R.drawable.ellipse_opening);
        } else {
            itemHolder.statusText
                    .setText(activity
                            .getString(R.string.favorite_fragment_layout_is_closed));
            itemHolder.statusIcon
                    .setImageResource(R.drawable.ellipse_closing);
        }

        // Both favorite checks set the same icon view. The AppUtils.isFavorite lookup runs last,
        // on the id turned into a string, so it decides which icon shows.
        if (model.favorite)
            itemHolder.favoriteIcon.setImageResource(R.drawable.favorited_icon);
        else
            itemHolder.favoriteIcon.setImageResource(R.drawable.favorite_icon);
        if (AppUtils.isFavorite(model.id+ "")) {
            itemHolder.favoriteIcon.setImageResource(R.drawable.favorited_icon);
        } else {
            itemHolder.favoriteIcon.setImageResource(R.drawable.favorite_icon);
        }
        // densityMode 0 or -1 shows directions.get(0), and 1 shows directions.get(1). Any other
        // mode leaves the direction and density views as the recycled holder had them. The list
        // needs one direction, or two in mode 1, or get throws IndexOutOfBoundsException.
        if (model.densityMode == 0
                || model.densityMode == -1) {
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendString(activity,
                    R.string.txt_item_fragment_layout_density_from, builder, " ");
            itemHolder.directionText
                    .setText(builder
                            .append(model.directions.get(0).directionFrom.trim()).append(" ")
                            .append(activity.getString(R.string.txt_item_fragment_layout_density_to))
                            .append(" ")
                            .append(model.directions.get(0).directionTo
                                    .trim()).toString());
            // densityName is matched exactly against an English label and one other accepted
            // spelling for each of closed, high, medium and low. A name that matches none leaves
            // the previous density icon and text in place.
            if (model.directions.get(0).densityName
                    .equals("Closed")
                    || model.directions.get(0).densityName
                    .equals("مغلق")) {
                itemHolder.densityText
                        .setText(activity
                                .getString(R.string.directions_is_closed_now));
                itemHolder.densityIcon
                        .setImageResource(R.drawable.caution_icon);

            } else if (model.directions.get(0).densityName
                    .equals("كثافة مرتفعة")
                    || model.directions.get(0).densityName
                    .equals("High Density")) {
                itemHolder.densityIcon
                        .setImageResource(R.drawable.car_icon_red);
                itemHolder.densityText
                        .setText(activity
                                .getString(R.string.density_status_high));

            } else if (model.directions.get(0).densityName
                    .equals("كثافة متوسطة")
                    || model.directions.get(0).densityName
                    .equals("Medium Density")) {
                itemHolder.densityIcon
                        .setImageResource(R.drawable.car_icon_yellow);
                itemHolder.densityText
                        .setText(activity
                                .getString(R.string.density_status_average));

            } else if (model.directions.get(0).densityName
                    .equals("كثافة منخفضة")
                    || model.directions.get(0).densityName
                    .equals("Low Density")) {
                itemHolder.densityIcon
                        .setImageResource(R.drawable.car_icon_green);
                itemHolder.densityText
                        .setText(activity
                                .getString(R.string.density_status_low));

            }
        }else if (model.densityMode == 1) {
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendString(activity,
                    R.string.txt_item_fragment_layout_density_from, builder, " ");
            itemHolder.directionText
                    .setText(builder
                            .append(model.directions.get(1).directionFrom
                                    .trim())
                            .append(" ")
                            .append(activity.getString(R.string.txt_item_fragment_layout_density_to))
                            .append(" ")
                            .append(model.directions.get(1).directionTo
                                    .trim()).toString());
            if (model.directions.get(1).densityName
                    .equals("Closed")
                    || model.directions.get(1).densityName
                    .equals("مغلق")) {
                itemHolder.densityText
                        .setText(activity
                                .getString(R.string.directions_is_closed_now));
                itemHolder.densityIcon
                        .setImageResource(R.drawable.caution_icon);

            } else if (model.directions.get(1).densityName
                    .equals("كثافة مرتفعة")
                    || model.directions.get(1).densityName
                    .equals("High Density")) {
                itemHolder.densityIcon
                        .setImageResource(R.drawable.car_icon_red);
                itemHolder.densityText
                        .setText(activity
                                .getString(R.string.density_status_high));

            } else if (model.directions.get(1).densityName
                    .equals("كثافة متوسطة")
                    || model.directions.get(1).densityName
                    .equals("Medium Density")) {
                itemHolder.densityIcon
                        .setImageResource(R.drawable.car_icon_yellow);
                itemHolder.densityText
                        .setText(activity
                                .getString(R.string.density_status_average));

            } else if (model.directions.get(1).densityName
                    .equals("كثافة منخفضة")
                    || model.directions.get(1).densityName
                    .equals("Low Density")) {
                itemHolder.densityIcon
                        .setImageResource(R.drawable.car_icon_green);
                itemHolder.densityText
                        .setText(activity
                                .getString(R.string.density_status_low));

            }
        }
        // Because && binds tighter than ||, the dashes appear for UNKNOWN with UNKNOWN_INTERVAL,
        // or for OPEN with EMERG_WORKING. Other combinations, apart from NORMAL_ALLDAY, leave
        // countdownText unchanged at this point.
        if (model.unitStatus.toUpperCase().equals("NORMAL_ALLDAY")) {
            itemHolder.countdownText
                    .setText(activity
                            .getString(R.string.favorite_fragment_layout_24_open));
        } else if (model.status.toUpperCase()
                .equals("UNKNOWN") && model.unitStatus.toUpperCase()
                .equals("UNKNOWN_INTERVAL")
                || model.status.toUpperCase().equals("OPEN") && model.unitStatus
                .toUpperCase().equals("EMERG_WORKING")) {
            itemHolder.countdownText
                    .setText("--:--:--");
        }
        // Seconds are converted to milliseconds, so 90 gives 90000. A holder rebound to another
        // item stops the timer it has; one rebound to the same item keeps it.
        if (itemHolder.countdownTimer != null && itemHolder.countdownTimer.totalMillis != model.allTimeSecond * 1000) {
            // Clears queued messages with what 1 from the old task's handler. The field is then
            // nulled so the check below can start a fresh task.
            itemHolder.countdownTimer.handler.removeMessages(1);
            itemHolder.countdownTimer = null;
        }
        // Worked case: a holder with a 90000 ms timer, rebound to an item with allTimeSecond 60,
        // loses that timer above and gets a new 60000 ms task here. With allTimeSecond 0 it is
        // left with no timer at all.
        if (itemHolder.countdownTimer == null && model.allTimeSecond > 0) {
            CountdownTask countdownTask = new CountdownTask(model.allTimeSecond * 1000, itemHolder, 1);
            countdownTask.start();
            itemHolder.countdownTimer = countdownTask;
        }
        // Until FdirectionsRotated reads "true", every bind queues four tasks on a Handler for the
        // calling thread's looper. The first two use 0: rotate at 500 ms, toggle at 1000 ms. The
        // last two use 1: rotate at 2000 ms, toggle at 2500 ms. The toggle tasks capture the model
        // and position as they were at bind time.
        if (!AppGlobals.preferences.getString("FdirectionsRotated", "")
                .equals("true")) {
            Handler handler = new Handler();

            handler.postDelayed(new RotateIconTask(this,itemHolder,0),500);
            handler.postDelayed(new DirectionToggleTask(model,itemHolder,position,0),1000);

            handler.postDelayed(new RotateIconTask(this,itemHolder,1),2000);
            handler.postDelayed(new DirectionToggleTask(model,itemHolder,position,1),2500);
        }


    }
    // two-digit count, using Arabic-Indic digits when the app language is Arabic
    public static String formatCount(long count) {
        // The locale is resolved on every call, so a language change applies to the next count
        // without any reset.
        if (AppGlobals.preferences.getString("Lang", "")
                .equals("ar")) {
            numberFormat = NumberFormat
                    .getInstance(new Locale("ar", "EG"));
        } else {
            numberFormat = NumberFormat
                    .getInstance(new Locale("en", "US"));
        }
        String formatted = numberFormat.format(count);
        // Zero returns a fixed two-zero literal. Values 1 to 9, and also -1 to -9 since their
        // quotient by 10 is 0, get one leading zero, so 7 gives "07" in English. Values of 10 and
        // up are returned as formatted, so 1234 becomes "1,234" under en-US grouping.
        if (AppGlobals.preferences.getString("Lang", "")
                .equals("ar")) {
            if (count == 0)
                return "٠٠";
            else {
                if (count / 10 == 0)
                    return ViewUtils.concat("٠", formatted);
                else
                    return String.valueOf(formatted);
            }
        } else {
            if (count == 0)
                return "00";
            else {
                if (count / 10 == 0)
                    return ViewUtils.concat("0", formatted);
                else
                    return String.valueOf(formatted);
            }
        }

    }
    /**
     * Spins the icon 180 degrees about its own center in 500 ms at constant speed. Fill-after
     * isn't set, so the view returns to its original angle when the animation ends.
     */
    public static void rotateView(FavoriteAdapter adapter,ImageView icon){
        final Animation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setInterpolator(new LinearInterpolator());
        icon.startAnimation(rotate);}
}
