/*
 * Lists one-time traffic fees, one row per BillItem, with the vehicle name as the title and
 * feeOnce as the value. The caller sets inflater and items before use. onCreateViewHolder caches
 * the title and value views in a TrafficFeeItemHolder, and onBindViewHolder fills them.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import models.BillItem;

import com.lantevo.crossings.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class TrafficFeeAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Raw list whose elements must be BillItem.
     */
    public List items;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		TrafficFeeItemHolder trafficFeeItemHolder = (TrafficFeeItemHolder) viewHolder;
		BillItem billItem = (BillItem) this.items.get(position);
		trafficFeeItemHolder.titleView.setText(billItem.vehicleName);
		// The locale is chosen again on every bind from the saved "Lang" preference. "ar" formats
		// with Egyptian Arabic; anything else, including no saved value, uses US English, so 1200
		// shows as "1,200" under en-US.
		String language = androidx.transition.AppGlobals.preferences.getString("Lang", "");
		NumberFormat numberFormat = language.equals("ar") ? NumberFormat.getInstance(new Locale("ar", "EG")) : NumberFormat.getInstance(new Locale("en", "US"));
		trafficFeeItemHolder.valueView.setText("" + numberFormat.format(billItem.feeOnce));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = this.inflater.inflate(R.layout.traffic_fee_item_layout, viewGroup, false);
		TrafficFeeItemHolder  trafficFeeItemHolder = new TrafficFeeItemHolder(view);
		trafficFeeItemHolder.titleView = view.findViewById(R.id.txt_traffic_fee_item_layout_text);
		trafficFeeItemHolder.valueView = view.findViewById(R.id.txt_traffic_fee_item_layout_value);
		trafficFeeItemHolder.titleView.setTypeface(androidx.transition.AppGlobals.semiBoldTypeface);
		trafficFeeItemHolder.valueView.setTypeface(androidx.transition.AppGlobals.semiBoldTypeface);
		view.setOnClickListener(trafficFeeItemHolder);
		return trafficFeeItemHolder;
    }
}
