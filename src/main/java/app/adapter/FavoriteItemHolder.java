/*
 * Holds the views of one favorite card and handles every click on them. The constructor looks the
 * views up once, applies the shared typefaces and registers the holder as click listener on the
 * card, the item view and the favorite, reverse, direction and density views. onClick finds the
 * bound item through adapter.items and getAdapterPosition. Depending on the view id, it removes
 * the item from favorites, flips the shown direction or opens the item screen. updateDensityViews
 * redraws the direction and density views from the item's densityMode, following the same rules as
 * FavoriteAdapter.onBindViewHolder.
 */
package app.adapter;

import Fragments.ItemFragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.handlers.ViewUtils;
import app.ui.AppUtils;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public  final class FavoriteItemHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    /**
     * Gives the holder the bound items list and the activity it uses for strings and toasts.
     */
    public final FavoriteAdapter adapter;
    public final TextView countdownText;
    public final TextView title;
    public final ImageView favoriteIcon;
    public final ImageView reverseIcon;
    public final TextView directionText;
    public final TextView densityText;
    public final ImageView densityIcon;
    public final ImageView statusIcon;
    public final TextView statusText;

    /**
     * Set and replaced only by FavoriteAdapter.onBindViewHolder. That method compares the task's
     * totalMillis with the new item's time to decide whether to keep it across a rebind.
     */
    public CountdownTask countdownTimer;
    public final CardView card;

    public FavoriteItemHolder(FavoriteAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        card = itemView.findViewById(R.id.card_new_favorite_item_layout_cardview);
        countdownText = itemView.findViewById(R.id.txt_new_favorite_item_layout_countdowntimer);
        // The favorite wrapper and the reverse and direction layouts stay local because they only
        // need a listener. Their ids are still tested in onClick.
        LinearLayout newFavoriteItemLayoutFavorite = itemView.findViewById(R.id.linear_new_favorite_item_layout_favorite);
        favoriteIcon = itemView.findViewById(R.id.img_new_favorite_item_layout_favorite);
        title = itemView.findViewById(R.id.txt_new_favorite_item_layout_title);
        RelativeLayout reli_new_favorite_item_layout_reverse = itemView.findViewById(R.id.reli_new_favorite_item_layout_reverse);
        reverseIcon = itemView.findViewById(R.id.img_new_favorite_item_layout_reverse);
        RelativeLayout reli_new_favorite_item_layout_direction = itemView.findViewById(R.id.reli_new_favorite_item_layout_direction);
        directionText = itemView.findViewById(R.id.txt_new_favorite_item_layout_direction);
        statusIcon = itemView.findViewById(R.id.img_new_favorite_item_layout_status);
        statusText = itemView.findViewById(R.id.txt_new_favorite_item_layout_status);
        densityText = itemView.findViewById(R.id.txt_new_favorite_item_layout_density_car);
        densityIcon = itemView.findViewById(R.id.img_new_favorite_item_layout_density_car);
        countdownText.setTypeface(AppGlobals.semiBoldTypeface);
        densityText.setTypeface(AppGlobals.regularTypeface);
        directionText.setTypeface(AppGlobals.regularTypeface);
        statusText.setTypeface(AppGlobals.regularTypeface);
        title.setTypeface(AppGlobals.semiBoldTypeface);
        // One listener serves all these views, so onClick tells them apart by id. A click on a
        // view whose id matches no branch does nothing.
        card.setOnClickListener(this);

        newFavoriteItemLayoutFavorite.setOnClickListener(this);
        reli_new_favorite_item_layout_reverse.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        reverseIcon.setOnClickListener(this);
        reli_new_favorite_item_layout_direction.setOnClickListener(this);
        directionText.setOnClickListener(this);
        densityText.setOnClickListener(this);
        densityIcon.setOnClickListener(this);

        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
            // Only an item whose favorite flag is true can be removed. Tapping one whose flag is
            // false does nothing.
            if (v.getId() == R.id.img_new_favorite_item_layout_favorite || v.getId() == R.id.linear_new_favorite_item_layout_favorite) {
                if (adapter.items.get(getAdapterPosition()).favorite) {

                    // Removal is refused with a wait toast until FdirectionsRotated is "true". The
                    // same preference controls whether the adapter queues its timed rotate and
                    // toggle tasks.
                    if (!AppGlobals.preferences.getString("FdirectionsRotated", "")
                            .equals("true")) {
                        AppUtils.showToast(adapter.activity,
                                adapter.activity
                                        .getString(R.string.favorite_fragment_layout_please_wait));

                    } else {
                    // Each call reads the item again at getAdapterPosition(). The two AppUtils
                    // removals take the id as a string, while updateFavoriteState gets it as
                    // stored, after the toast.
                    AppUtils.removeFavorite(adapter.items.get(getAdapterPosition()).id + "");
                    AppUtils.removeNotification(adapter.items.get(getAdapterPosition()).id + "");
                    AppUtils.showRemovedToast(adapter.activity, adapter.activity.getString(R.string.item_fragment_layout_removed_from_favorites));
                    AppUtils.updateFavoriteState(false, adapter.items.get(getAdapterPosition()).id, adapter.activity);
                }}
            }
            if (v.getId() == R.id.img_new_favorite_item_layout_reverse
                    || v.getId() == R.id.reli_new_favorite_item_layout_direction
                    || v.getId() == R.id.reli_new_favorite_item_layout_reverse
                    || v.getId() == R.id.txt_new_favorite_item_layout_direction
                    || v.getId() == R.id.txt_new_favorite_item_layout_density_car
                    || v.getId() == R.id.img_new_favorite_item_layout_density_car) {
                // switch between the two directions of the crossing
                int densityNumber = adapter.items.get(getAdapterPosition()).densityMode;
                // Modes 0 and 1 swap, while -1 is left as it is. Since updateDensityViews treats
                // -1 like 0, such an item keeps showing the first direction. The change is written
                // to the shared model, so the next bind of this item shows the same direction.
                if (densityNumber == 0) {
                    adapter.items.get(getAdapterPosition()).densityMode = 1;
                } else if (densityNumber == 1) {
                    adapter.items.get(getAdapterPosition()).densityMode = 0;
                }
                // The views are redrawn directly, without notifying the adapter. No rebind
                // happens, so the countdown task and the card's other views are left as they are.
                updateDensityViews(getAdapterPosition());
                // The same 180 degree, 500 ms center spin as FavoriteAdapter.rotateView, applied
                // to this holder's reverse icon.
                final Animation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(500);
                rotate.setInterpolator(new LinearInterpolator());
                reverseIcon.startAnimation(rotate);
            }
            if (v.getId() == R.id.card_new_favorite_item_layout_cardview) {
                // The item is handed over through static fields: the burger icon is hidden, the
                // favorites flag is set and the nearest flag cleared, then the id and the whole
                // UnitData are stored. Only after that is showTab called with 100 on
                // MainActivity.instance.
                MainActivity.burgerIcon.setVisibility(View.INVISIBLE);
                ItemFragment.openedFromNearest = false;
                ItemFragment.openedFromFavorites = true;
                ItemFragment.unitCode = adapter.items.get(getAdapterPosition()).id;
                ItemFragment.unit = adapter.items.get(getAdapterPosition());
                MainActivity.showTab(100, MainActivity.instance);
            }

    }
    /**
     * position must be a valid index into adapter.items. The item needs one direction in mode 0 or
     * -1 and two in mode 1, or get throws IndexOutOfBoundsException. Any other mode changes no
     * view.
     */
    public final void updateDensityViews(final int position) {
        if (adapter.items.get(position).densityMode == 0
                || adapter.items.get(position).densityMode == -1) {
            // Text is the "from" label, the trimmed directionFrom, a space, the "to" label, then the
            // trimmed directionTo. For example, directionFrom " Port " appears as "Port".
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendString(adapter.activity,
                    R.string.txt_item_fragment_layout_density_from, builder, " ");
            builder.append(adapter.items.get(position).directions.get(0).directionFrom.trim());
            builder.append(" ");
            ViewUtils.appendString(adapter.activity,
                    R.string.txt_item_fragment_layout_density_to, builder, " ");
            directionText
                    .setText(builder
                            .append(adapter.items.get(position).directions.get(0).directionTo
                                    .trim()).toString());
            // densityName is matched exactly, case included, against an English label and one
            // other accepted spelling per level. For example, "high density" in lower case matches
            // nothing and leaves the previous icon and text showing.
            if (adapter.items.get(position).directions.get(0).densityName
                    .equals("Closed")
                    || adapter.items.get(position).directions.get(0).densityName
                    .equals("مغلق")) {
                densityText
                        .setText(adapter.activity
                                .getString(R.string.directions_is_closed_now));
                densityIcon
                        .setImageResource(R.drawable.caution_icon);

            } else if (adapter.items.get(position).directions.get(0).densityName
                    .equals("كثافة مرتفعة")
                    || adapter.items.get(position).directions.get(0).densityName
                    .equals("High Density")) {
                densityIcon
                        .setImageResource(R.drawable.car_icon_red);
                densityText
                        .setText(adapter.activity
                                .getString(R.string.density_status_high));

            } else if (adapter.items
                    .get(position).directions.get(0).densityName
                    .equals("كثافة متوسطة")
                    || adapter.items
                    .get(position).directions.get(0).densityName
                    .equals("Medium Density")) {
                densityIcon
                        .setImageResource(R.drawable.car_icon_yellow);
                densityText
                        .setText(adapter.activity
                                .getString(R.string.density_status_average));

            } else if (adapter.items
                    .get(position).directions.get(0).densityName
                    .equals("كثافة منخفضة")
                    || adapter.items
                    .get(position).directions.get(0).densityName
                    .equals("Low Density")) {
                densityIcon
                        .setImageResource(R.drawable.car_icon_green);
                densityText
                        .setText(adapter.activity
                                .getString(R.string.density_status_low));

            }
        }else if (adapter.items.get(position).densityMode == 1) {
            // Mode 1 builds the same text in the same order from directions.get(1). For
            // directionFrom "City " and directionTo " Port" it shows the from label, City, the to
            // label and Port.
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendString(adapter.activity,
                    R.string.txt_item_fragment_layout_density_from, builder, " ");
            builder.append(adapter.items.get(position).directions.get(1).directionFrom
                    .trim());
            builder.append(" ");
            ViewUtils.appendString(adapter.activity,
                    R.string.txt_item_fragment_layout_density_to, builder, " ");
            directionText
                    .setText(builder
                            .append(adapter.items.get(position).directions.get(1).directionTo
                                    .trim()).toString());
            // The same four-level exact matching as mode 0, applied to the second direction's
            // densityName.
            if (adapter.items
                    .get(position).directions.get(1).densityName
                    .equals("Closed")
                    || adapter.items
                    .get(position).directions.get(1).densityName
                    .equals("مغلق")) {
                densityText
                        .setText(adapter.activity
                                .getString(R.string.directions_is_closed_now));
                densityIcon
                        .setImageResource(R.drawable.caution_icon);

            } else if (adapter.items
                    .get(position).directions.get(1).densityName
                    .equals("كثافة مرتفعة")
                    || adapter.items
                    .get(position).directions.get(1).densityName
                    .equals("High Density")) {
                densityIcon
                        .setImageResource(R.drawable.car_icon_red);
                densityText
                        .setText(adapter.activity
                                .getString(R.string.density_status_high));

            } else if (adapter.items
                    .get(position).directions.get(1).densityName
                    .equals("كثافة متوسطة")
                    || adapter.items
                    .get(position).directions.get(1).densityName
                    .equals("Medium Density")) {
                densityIcon
                        .setImageResource(R.drawable.car_icon_yellow);
                densityText
                        .setText(adapter.activity
                                .getString(R.string.density_status_average));

            } else if (adapter.items
                    .get(position).directions.get(1).densityName
                    .equals("كثافة منخفضة")
                    || adapter.items
                    .get(position).directions.get(1).densityName
                    .equals("Low Density")) {
                densityIcon
                        .setImageResource(R.drawable.car_icon_green);
                densityText
                        .setText(adapter.activity
                                .getString(R.string.density_status_low));

            }
        }

    }
}
