/*
 * Binds NotificationItem rows into language_item_layout views through a plain anonymous holder, so
 * each bind looks its views up again by id. A row shows name b or c depending on the Lang
 * preference, and a toggle set from d. Flipping the toggle changes both topic subscriptions, sets
 * d and e, and then saves the item through AppUtils.updateNotification.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.handlers.ViewUtils;
import app.ui.AppUtils;

import com.lantevo.crossings.R;
import com.zcw.togglebutton.ToggleButton;

import models.NotificationItem;

import java.util.List;

/**
 * Settings list: one row per favourite with a switch for its notifications. The switch covers both
 * of the unit's topics (topic_<id>_1 and _2), which the app always sets together, and the stored
 * entry is rewritten with the new state. inflater, items and context are set before attaching.
 */
public final class NotificationsAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List items;
    public Context context;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.language_item_layout, parent, false);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it
        // caches no views.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationItem item = (NotificationItem) this.items.get(position);
        TextView name = holder.itemView.findViewById(R.id.txt_language_item_layout_name);
        ToggleButton toggle = holder.itemView.findViewById(R.id.toggle_language_item_layout_notifications);
        name.setTypeface(AppGlobals.regularTypeface);
        // The Lang preference, checked against "ar" through prefEquals, picks b on a match and c
        // otherwise.
        name.setText(ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar") ? item.b : item.c);
        if (item.d) toggle.setToggleOn();
        else toggle.setToggleOff();
        // The listener captures the item of this bind, and every rebind of the row attaches a new
        // listener for its current item.
        toggle.setOnToggleChanged(on -> {
            AppUtils.setTopicSubscribed("topic_" + item.a + "_1", on);
            AppUtils.setTopicSubscribed("topic_" + item.a + "_2", on);
            // d and e are set to the same switch state, matching the two topics changed just
            // above.
            item.d = on;
            item.e = on;
            // The item is saved only after both fields change, so the stored entry carries the new
            // state.
            AppUtils.updateNotification(item);
        });
    }
}
