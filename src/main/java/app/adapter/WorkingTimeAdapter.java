/*
 * Lists working-time ranges, one DateRange per row, showing start and end in the saved language
 * and colouring a row green while the current time of day falls inside it. Each constructor builds
 * an English "hh:mm a" parser for the stored strings and a localized formatter for display. Each
 * also takes one snapshot of the current time of day, which onBindViewHolder compares against. The
 * three-argument constructor sets useWhiteText, which paints every row white without comparing.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import models.DateRange;

import com.lantevo.crossings.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class WorkingTimeAdapter extends RecyclerView.Adapter {
    /**
     * Fixed to English so the AM and PM markers of stored strings parse whatever the display
     * language.
     */
    public final SimpleDateFormat englishTimeFormat;
    public final LayoutInflater inflater;
    public final SimpleDateFormat localizedTimeFormat;
    public List items = Collections.EMPTY_LIST;
	/**
	 * Holds the time of day only, on the same default date that parsed range times get, so the two
	 * compare directly. It is taken once and does not advance while the adapter lives.
	 */
	public Date currentTime;
    /**
     * Checked first in binding, ahead of any time comparison.
     */
    public boolean useWhiteText = false;

    public WorkingTimeAdapter(Activity activity, ArrayList items) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		this.localizedTimeFormat = new SimpleDateFormat("hh:mm a", new Locale(androidx.transition.AppGlobals.preferences.getString("Lang", "").toLowerCase()));
		this.englishTimeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		this.currentTime = new Date();
		this.currentTime.setTime(Calendar.getInstance().getTimeInMillis());
		try {
			// Formatting then re-parsing drops the date and seconds, so 14:37:52 on any day
			// becomes 02:37 PM on the parser's default date. If parsing fails, the full current
			// date is kept.
			this.currentTime = this.englishTimeFormat.parse(this.englishTimeFormat.format(this.currentTime));
		} catch (Exception e) {
		}
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		WorkingTimeHolder workingTimeHolder = (WorkingTimeHolder) viewHolder;
        DateRange dateRange = (DateRange) this.items.get(position);
		Date startDate = null;
		Date endDate = null;
		try {
			// Range strings must be English "hh:mm a", such as "08:00 AM"; a parse failure is
			// logged and the row is left uncoloured.
			startDate = this.englishTimeFormat.parse(dateRange.dateFrom);
			endDate = this.englishTimeFormat.parse(dateRange.dateTo);
			workingTimeHolder.startView.setText(this.localizedTimeFormat.format(startDate));
			workingTimeHolder.endView.setText(this.localizedTimeFormat.format(endDate));
		} catch (Exception e) {
			Log.e("date Error", "" + e.getMessage());
			return;
		}
		if (this.useWhiteText) {
			workingTimeHolder.startView.setTextColor(Color.WHITE);
			workingTimeHolder.endView.setTextColor(Color.WHITE);
		} else if (endDate.after(startDate)) {
			if (this.currentTime.before(endDate) && this.currentTime.after(startDate)) {
				workingTimeHolder.startView.setTextColor(Color.parseColor("#7fed5a"));
				workingTimeHolder.endView.setTextColor(Color.parseColor("#7fed5a"));
			} else {
				workingTimeHolder.startView.setTextColor(Color.WHITE);
				workingTimeHolder.endView.setTextColor(Color.WHITE);
			}
		} else if (this.currentTime.before(endDate)) {
			workingTimeHolder.startView.setTextColor(Color.parseColor("#7fed5a"));
			workingTimeHolder.endView.setTextColor(Color.parseColor("#7fed5a"));
		} else {
			// The range crosses midnight: compare today's start with tomorrow's end.
			Calendar endCalendar = Calendar.getInstance();
			// Adding 1 to DAY_OF_MONTH moves the end to tomorrow.
			endCalendar.set(Calendar.HOUR_OF_DAY, endDate.getHours());
			endCalendar.set(Calendar.MINUTE, endDate.getMinutes());
			endCalendar.set(Calendar.SECOND, endDate.getSeconds());
			endCalendar.add(Calendar.DAY_OF_MONTH, 1);
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.set(Calendar.HOUR_OF_DAY, startDate.getHours());
			startCalendar.set(Calendar.MINUTE, startDate.getMinutes());
			startCalendar.set(Calendar.SECOND, startDate.getSeconds());
			// The full current date and time, kept apart from the stored time of day that the
			// other rows compare with, so it can be compared with these calendar dates.
			Date now = new Date();
			now.setTime(Calendar.getInstance().getTimeInMillis());
			Date startOfRange = startCalendar.getTime();
			Date endOfRange = endCalendar.getTime();
			// For 10:00 PM to 02:00 AM, a current time of 11:30 PM today lies between today's
			// 10:00 PM and tomorrow's 02:00 AM and is green, while 03:00 PM is white.
			if (!now.before(endOfRange) || !now.after(startOfRange)) {
				workingTimeHolder.startView.setTextColor(Color.WHITE);
				workingTimeHolder.endView.setTextColor(Color.WHITE);
			} else {
				workingTimeHolder.startView.setTextColor(Color.parseColor("#7fed5a"));
				workingTimeHolder.endView.setTextColor(Color.parseColor("#7fed5a"));
			}
		}
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = this.inflater.inflate(R.layout.working_time_item, viewGroup, false);
		WorkingTimeHolder workingTimeHolder = new WorkingTimeHolder(view);
		workingTimeHolder.startView = view.findViewById(R.id.txt_working_time_item_layout_start);
		workingTimeHolder.endView = view.findViewById(R.id.txt_working_time_item_layout_end);
		workingTimeHolder.startView.setTypeface(androidx.transition.AppGlobals.regularTypeface);
		workingTimeHolder.endView.setTypeface(androidx.transition.AppGlobals.regularTypeface);
		view.setOnClickListener(workingTimeHolder);
		return workingTimeHolder;
    }

    /**
     * Builds the same formats and snapshot as the two-argument constructor, but also sets
     * useWhiteText.
     */
    public  WorkingTimeAdapter(ArrayList items, Activity activity, int type) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		this.useWhiteText = true;
		this.localizedTimeFormat = new SimpleDateFormat("hh:mm a", new Locale(androidx.transition.AppGlobals.preferences.getString("Lang", "").toLowerCase()));
		this.englishTimeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		this.currentTime = new Date();
		this.currentTime.setTime(Calendar.getInstance().getTimeInMillis());
		try {
			this.currentTime = this.englishTimeFormat.parse(this.englishTimeFormat.format(this.currentTime));
		} catch (Exception e) {
		}
    }
}
