/*
 * Lists vehicle subscriptions, one row per BillItem, with the vehicle name and its monthly,
 * quarterly and half-year fees. The caller sets inflater and items first. onCreateViewHolder finds
 * the four text views once and stores them in a SubscriptionItemHolder. onBindViewHolder then
 * fills them, formatting every fee through formatNumber so the digits follow the saved language.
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

@SuppressWarnings("unchecked")
public final class SubscriptionAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Chooses the number locale from the saved "Lang" preference: "ar" gives Egyptian Arabic
     * formatting, and any other value, including the empty default when none is saved, gives US
     * English. For example, 1500.5 becomes "1,500.5" under en-US.
     */
    public static String formatNumber(double number) {
		NumberFormat formatter;
		String currentLang = androidx.transition.AppGlobals.preferences.getString("Lang", "");
		if (currentLang.equals("ar")) {
			formatter = NumberFormat.getInstance(new Locale("ar", "EG"));
		} else {
			formatter = NumberFormat.getInstance(new Locale("en", "US"));
		}
		return formatter.format(number);
    }
    /**
     * Raw list whose elements must be BillItem, since binding casts each one.
     */
    public List items;
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		SubscriptionItemHolder  subscriptionItemHolder = (SubscriptionItemHolder) viewHolder;
		BillItem billItem = (BillItem) this.items.get(position);
		subscriptionItemHolder.nameView.setText(billItem.vehicleName);
		// formatNumber reads the preference on every call, so a language change shows on rows
		// bound after it.
		subscriptionItemHolder.monthlyFeeView.setText("" + formatNumber(billItem.feeMonthly));
		subscriptionItemHolder.quarterFeeView.setText("" + formatNumber(billItem.feeQuarter));
		subscriptionItemHolder.halfYearFeeView.setText("" + formatNumber(billItem.feeHalfYear));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to its parent itself.
		View view = this.inflater.inflate(R.layout.suscription_item_layout, viewGroup, false);
		SubscriptionItemHolder subscriptionItemHolder = new SubscriptionItemHolder(view);
		subscriptionItemHolder.nameView = view.findViewById(R.id.txt_suscription_item_layout_text);
		subscriptionItemHolder.monthlyFeeView = view.findViewById(R.id.txt_suscription_item_layout_value_1);
		subscriptionItemHolder.quarterFeeView = view.findViewById(R.id.txt_suscription_item_layout_value_2);
		subscriptionItemHolder.halfYearFeeView = view.findViewById(R.id.txt_suscription_item_layout_value_3);
		subscriptionItemHolder.nameView.setTypeface(androidx.transition.AppGlobals.semiBoldTypeface);
		subscriptionItemHolder.monthlyFeeView.setTypeface(androidx.transition.AppGlobals.semiBoldTypeface);
		subscriptionItemHolder.quarterFeeView.setTypeface(androidx.transition.AppGlobals.semiBoldTypeface);
		subscriptionItemHolder.halfYearFeeView.setTypeface(androidx.transition.AppGlobals.semiBoldTypeface);
		view.setOnClickListener(subscriptionItemHolder);
		return subscriptionItemHolder;
    }
}
