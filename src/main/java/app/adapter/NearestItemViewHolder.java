/*
 * Holds the views of one card in the nearest list and handles every click on it. The constructor
 * looks up the views, applies the shared typefaces and registers itself as the click listener on
 * the card, favorite, reverse and direction views and on the root. onClick routes by view id. The
 * favorite id adds or removes the stored favorite and its notification. The reverse and direction
 * ids flip densityMode and redraw through updateDensity. The card id fills static fields on
 * ItemFragment and opens its tab. All item data is read from the owning adapter's items list by
 * position, and NearestAdapter sets and replaces countDownTimer when it binds.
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

import models.UnitData;

import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;

public final class NearestItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The densityMode value that selects the first direction. updateDensity treats -1 the same
     * way.
     */
    public static final int INITIAL_STATE = 0;
    public final CardView cardLayout;
    public final TextView countdownText;
    public final ImageView favoriteIcon;
    public final TextView titleText;
    public final ImageView reverseIcon;
    public final TextView directionText;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final TextView densityText;
    public final ImageView densityIcon;
    /**
     * Supplies the items list that positions index into and the activity used for string lookups.
     */
    public final NearestAdapter adapter;
    /**
     * Null when no countdown is running for this card. NearestAdapter.onBindViewHolder starts it,
     * replaces it and stops it.
     */
    public CountdownTask countDownTimer;

    public NearestItemViewHolder(NearestAdapter adapter,
                       View itemView) {
        super(itemView);
        this.adapter = adapter;
        cardLayout = itemView.findViewById(R.id.card_nearest_item_layout_cardview);
        countdownText = itemView.findViewById(R.id.txt_nearest_item_layout_countdowntimer);
        LinearLayout favoriteLayout= itemView.findViewById(R.id.linear_nearest_item_layout_favorite);
        favoriteIcon = itemView.findViewById(R.id.img_nearest_item_layout_favorite);
        titleText = itemView.findViewById(R.id.txt_nearest_item_layout_title);
        RelativeLayout reverseLayout= itemView.findViewById(R.id.reli_nearest_item_layout_reverse);
        reverseIcon = itemView.findViewById(R.id.img_nearest_item_layout_reverse);
        RelativeLayout directionLayout= itemView.findViewById(R.id.reli_nearest_item_layout_direction_container);
        directionText = itemView.findViewById(R.id.txt_nearest_item_layout_direction);
        statusIcon = itemView.findViewById(R.id.img_nearest_item_layout_status);
        statusText =itemView.findViewById( R.id.txt_nearest_item_layout_status);
        densityText =itemView.findViewById(R.id.txt_nearest_item_layout_density_car);
        densityIcon = itemView.findViewById(R.id.img_nearest_item_layout_density_car);

        // Fonts come from the typefaces held in AppGlobals.
        this.countdownText.setTypeface(AppGlobals.semiBoldTypeface);
        this.densityText.setTypeface(AppGlobals.regularTypeface);
        // The root itemView also gets this listener. A click on any view whose id matches none of
        // the onClick branches does nothing.
        directionLayout.setOnClickListener(this);
        this.directionText.setTypeface(AppGlobals.regularTypeface);
        this.statusText.setTypeface(AppGlobals.regularTypeface);
        this.titleText.setTypeface(AppGlobals.semiBoldTypeface);

        cardLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        reverseLayout.setOnClickListener(this);
        reverseIcon.setOnClickListener(this);
        directionText.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    // Shows the direction and density of the currently selected direction (0/-1 first, 1 second)
    public final void updateDensity(int position) {
        // Reads the item from adapter.items by position on each access, so the position must still
        // be valid when this runs. It works as a redraw of only the direction and density views,
        // without a full rebind.
        if (((UnitData) adapter.items.get(position)).densityMode ==INITIAL_STATE || ((UnitData) adapter.items.get(position)).densityMode ==-1) {
            StringBuilder sb = new StringBuilder();
            ViewUtils.appendString(adapter.activity,R.string.txt_item_fragment_layout_density_from, sb, " ");
            sb.append(((UnitData) adapter.items.get(position)).directions.get(0).directionFrom.trim());
            sb.append(" ");
            ViewUtils.appendString(adapter.activity,R.string.txt_item_fragment_layout_density_to, sb, " ");
            sb.append(((UnitData) adapter.items.get(position)).directions.get(0).directionTo.trim());
            directionText.setText(sb.toString());

            // A density name outside the four matched pairs leaves the previous text and icon in
            // place.
            if (((UnitData) adapter.items.get(position)).directions.get(0).densityName.equals("Closed")||((UnitData) adapter.items.get(position)).directions.get(0).densityName.equals("مغلق")) {
                densityText.setText(adapter.activity.getString(R.string.directions_is_closed_now));
                densityIcon.setImageResource(R.drawable.caution_icon);
            } else if (((UnitData) adapter.items.get(position)).directions.get(0).densityName.equals("كثافة مرتفعة")||((UnitData) adapter.items.get(position)).directions.get(0).densityName.equals("High Density")) {
                densityIcon.setImageResource(R.drawable.car_icon_red);
                densityText.setText(adapter.activity.getString(R.string.density_status_high));
            } else if (((UnitData) adapter.items.get(position)).directions.get(0).densityName.equals("كثافة متوسطة")||((UnitData) adapter.items.get(position)).directions.get(0).densityName.equals("Medium Density")) {
                densityIcon.setImageResource(R.drawable.car_icon_yellow);
                densityText.setText(adapter.activity.getString(R.string.density_status_average));
            } else if (((UnitData) adapter.items.get(position)).directions.get(0).densityName.equals("كثافة منخفضة")||((UnitData) adapter.items.get(position)).directions.get(0).densityName.equals("Low Density")) {
                densityIcon.setImageResource(R.drawable.car_icon_green);
                densityText.setText(adapter.activity.getString(R.string.density_status_low));
            }
        }else if(((UnitData) adapter.items.get(position)).densityMode ==1){
            StringBuilder sb = new StringBuilder();

            ViewUtils.appendString(adapter.activity,R.string.txt_item_fragment_layout_density_from, sb, " ");
            sb.append(((UnitData) adapter.items.get(position)).directions.get(1).directionFrom.trim());
            sb.append(" ");
            ViewUtils.appendString(adapter.activity,R.string.txt_item_fragment_layout_density_to, sb, " ");
            sb.append(((UnitData) adapter.items.get(position)).directions.get(1).directionTo.trim());
            directionText.setText(sb.toString());

            if (((UnitData) adapter.items.get(position)).directions.get(1).densityName.equals("Closed")||((UnitData) adapter.items.get(position)).directions.get(1).densityName.equals("مغلق")) {
                densityText.setText(adapter.activity.getString(R.string.directions_is_closed_now));
                densityIcon.setImageResource(R.drawable.caution_icon);
            } else if (((UnitData) adapter.items.get(position)).directions.get(1).densityName.equals("كثافة مرتفعة")||((UnitData) adapter.items.get(position)).directions.get(1).densityName.equals("High Density")) {
                densityIcon.setImageResource(R.drawable.car_icon_red);
                densityText.setText(adapter.activity.getString(R.string.density_status_high));
            } else if (((UnitData) adapter.items.get(position)).directions.get(1).densityName.equals("كثافة متوسطة")||((UnitData) adapter.items.get(position)).directions.get(1).densityName.equals("Medium Density")) {
                densityIcon.setImageResource(R.drawable.car_icon_yellow);
                densityText.setText(adapter.activity.getString(R.string.density_status_average));
            } else if (((UnitData) adapter.items.get(position)).directions.get(1).densityName.equals("كثافة منخفضة")||((UnitData) adapter.items.get(position)).directions.get(1).densityName.equals("Low Density")) {
                densityIcon.setImageResource(R.drawable.car_icon_green);
                densityText.setText(adapter.activity.getString(R.string.density_status_low));
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // The add or remove branch is chosen by the item's favorite flag, not by
        // AppUtils.isFavorite, which is what decides the icon drawn at bind time.
        if (v.getId() == R.id.img_nearest_item_layout_favorite||v.getId() == R.id.linear_nearest_item_layout_favorite) {

            // getAdapterPosition is read again on each access. It returns RecyclerView.NO_POSITION
            // (-1) while adapter changes are pending, and List.get rejects that value.
            if (((UnitData) adapter.items.get(getAdapterPosition())).favorite) {
                AppUtils.removeFavorite(((UnitData) adapter.items.get(getAdapterPosition())).id + "");
                AppUtils.removeNotification(((UnitData) adapter.items.get(getAdapterPosition())).id + "");
                AppUtils.showRemovedToast(adapter.activity, adapter.activity.getString(R.string.item_fragment_layout_removed_from_favorites));
                AppUtils.updateFavoriteState(false, ((UnitData) adapter.items.get(getAdapterPosition())).id, adapter.activity);
            } else {
                // Adding reads the item from AppGlobals.nearestUnits at the adapter position. That list must line up
                // index for index with adapter.items, or the wrong id is stored.
                AppUtils.addFavorite(((UnitData) AppGlobals.nearestUnits.get(getAdapterPosition())).id + "");
                AppUtils.addNotification(AppUtils.toNotificationItem((UnitData) AppGlobals.nearestUnits.get(getAdapterPosition())));

                AppUtils.showAddedToast(adapter.activity, adapter.activity.getString(R.string.item_fragment_layout_added_to_favorites));
                AppUtils.updateFavoriteState(true, ((UnitData) adapter.items.get(getAdapterPosition())).id, adapter.activity);
                // The settings dialog opens only when the stored value is exactly "false". A
                // missing key reads as "" and shows nothing.
                if (AppGlobals.preferences.getString("NotificationsDialolg", "").equals("false")) {
                    AppUtils.showNotificationSettingsDialog(adapter.activity);
                }
            }
        }
        // These four ids are distinct from the favorite and card ids, so a click runs at most one
        // of the three branches.
        if (v.getId() == R.id.img_nearest_item_layout_reverse||v.getId() == R.id.reli_nearest_item_layout_direction_container||v.getId() == R.id.reli_nearest_item_layout_reverse||v.getId() == R.id.txt_nearest_item_layout_direction) {

            // Only 0 and 1 swap. A -1 mode stays -1 and is redrawn as the first direction.
            if(((UnitData) adapter.items.get(getAdapterPosition())).densityMode ==0){
                ((UnitData) adapter.items.get(getAdapterPosition())).densityMode =1;
            }else if(((UnitData) adapter.items.get(getAdapterPosition())).densityMode ==1){
                ((UnitData) adapter.items.get(getAdapterPosition())).densityMode =0;
            }

            // Redraws in place instead of asking the adapter for a rebind, so the countdown timer
            // and the other card views are left untouched.
            updateDensity(getAdapterPosition());
            // The same 500 ms half-turn used by NearestAdapter.rotateIcon, built here inline.
            final Animation myRotation = new RotateAnimation(0.0f, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            myRotation.setDuration(500);
            myRotation.setInterpolator(new LinearInterpolator());
            reverseIcon .startAnimation(myRotation);
        }
        // The static ItemFragment fields are set before showTab is called. They mark the list the
        // item came from and carry the clicked item's id and object to the tab being opened.
        if (v.getId() == R.id.card_nearest_item_layout_cardview) {
            MainActivity.burgerIcon.setVisibility(View.INVISIBLE);
            ItemFragment.openedFromFavorites = false;
            ItemFragment.openedFromNearest = true;
            ItemFragment.unitCode = ((UnitData) adapter.items.get(getAdapterPosition())).id;
            ItemFragment.unit = (UnitData) adapter.items.get(getAdapterPosition());
            MainActivity.showTab(100, MainActivity.instance);
        }
    }
}
