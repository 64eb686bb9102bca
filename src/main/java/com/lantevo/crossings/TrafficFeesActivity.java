/*
 * Shows a selected unit's vehicle fees in three tabs: one-time fees, subscription fees, and a
 * fixed exemptions list read from resources. onCreate binds the views into static fields, wires
 * the tab, close and back handlers, and then does one of three things. It shows a connectivity
 * dialog, starts fetchFees, or renders tab 1 with a prompt to pick a category. handleResponse
 * parses the server JSON into BillItem objects on feeData.items and redraws the current tab
 * through showTab. The static methods read shared state (currentActivity, feeData, vehicleType and
 * the view fields), so they only work after onCreate has run and feeData is non-null.
 */
package com.lantevo.crossings;

import app.handlers.ActionDispatcher;
import app.handlers.BackPressCallback;
import app.handlers.ButtonClickListener;
import app.handlers.DialogChoiceListener;
import app.handlers.ViewClickListener;
import app.handlers.ViewUtils;

import app.adapter.ExemptionsAdapter;
import app.adapter.SubscriptionAdapter;
import app.adapter.TrafficFeeAdapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import models.BillItem;
import models.UnitData;

import com.victor.loading.rotate.RotateLoading;

import app.ui.AppUtils;

import network.HeaderBuilder;

import dialogs.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficFeesActivity extends AppCompatActivity{
	
	public ImageView closeIcon;
	/**
	 * Set in onCreate; the static methods use it to inflate layouts and load strings, so it always
	 * points at the most recently created instance.
	 */
	public static TrafficFeesActivity currentActivity;
	
	/**
	 * Only 1, 2 and 3 match a case in showTab. handleResponse redraws whichever tab this holds
	 * when new data arrives.
	 */
	public static int selectedTab;
	public static Button trafficFeesTabButton, subscriptionsTabButton, exemptionsTabButton;
	public static RotateLoading loadingIndicator;
	public static LinearLayout tabContentLayout;
	public static TextView noItemsText;
	/**
	 * Must be non-null before fetchFees or showTab runs. Its id becomes the unit_code query value,
	 * and its items list holds the parsed fees that tabs 1 and 2 render.
	 */
	public static UnitData feeData;
	
	public static LinearLayout categoryLayout;
	public static TextView categoryTitleText, categoryValueText;
	
	/**
	 * An empty string means no category is chosen. onCreate then skips the network call, and
	 * fetchFees would send "1" in its place.
	 */
	public static String vehicleType = "";
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		try{
			if(!Locale.getDefault().getLanguage().equals(AppGlobals.preferences.getString("Lang", ""))){
				AppUtils.setAppLocale(this, AppGlobals.preferences.getString("Lang", ""));
			}
		}catch(Exception ex){}
	}
	
	@Override
	public final void onResume(){
		super.onResume();
		try{
			if(!Locale.getDefault().getLanguage().equals(AppGlobals.preferences.getString("Lang", ""))){
				AppUtils.setAppLocale(this, AppGlobals.preferences.getString("Lang", ""));
			}
		}catch(Exception ex){}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The locale is set before setContentView so the inflated layout and getString calls below
		// pick up resources in the stored language.
		AppUtils.setAppLocale(this, "" + AppGlobals.preferences.getString("Lang", ""));
		
		currentActivity = this;
		
		AppUtils.setStatusBarColorHex(this, "#e5e5e5");
		
		setContentView(R.layout.activity_traffic_fees);
		
		AppUtils.setPortraitOrientation(this);
		
		closeIcon = findViewById(R.id.img_trafficfees_layout_close_icon);
		
		trafficFeesTabButton = findViewById(R.id.btn_trafficfees_layout_tabs_btn_1);
		subscriptionsTabButton = findViewById(R.id.btn_trafficfees_layout_tabs_btn_2);
		exemptionsTabButton = findViewById(R.id.btn_trafficfees_layout_tabs_btn_3);
		
		noItemsText = findViewById(R.id.txt_trafficfees_layout_no_items);
		
		loadingIndicator = findViewById(R.id.rotateloading_trafficfees_layout);
		
		tabContentLayout = findViewById(R.id.linear_traffic_fees_layout_tab_content);
		
		categoryLayout = findViewById(R.id.linear_trafficfees_layout_catogery);
		categoryTitleText = findViewById(R.id.txt_trafficfees_layout_catogery_title);
		categoryValueText = findViewById(R.id.txt_trafficfees_layout_catogery_value);
		
		// Reset on every creation, so the first handleResponse after launch draws the fees tab.
		selectedTab = 1;
		
		trafficFeesTabButton.setText(getString(R.string.trafficfees_layout_trafficfees));
		subscriptionsTabButton.setText(getString(R.string.trafficfees_layout_subscriptions));
		exemptionsTabButton.setText(getString(R.string.trafficfees_layout_exemptions));
		
		categoryTitleText.setTypeface(AppGlobals.regularTypeface);
		categoryValueText.setTypeface(AppGlobals.semiBoldTypeface);
		
		noItemsText.setTypeface(AppGlobals.regularTypeface);
		
		trafficFeesTabButton.setTypeface(AppGlobals.boldTypeface);
		subscriptionsTabButton.setTypeface(AppGlobals.boldTypeface);
		exemptionsTabButton.setTypeface(AppGlobals.boldTypeface);
		
		trafficFeesTabButton.setOnClickListener(new ButtonClickListener(18));
		subscriptionsTabButton.setOnClickListener(new ButtonClickListener(19));
		exemptionsTabButton.setOnClickListener(new ButtonClickListener(20));
		
		closeIcon.setOnClickListener(new ViewClickListener(3, this));
		
		categoryValueText.setOnClickListener(new ButtonClickListener(this));
		
		// Registering with this activity as lifecycle owner ties the callback to its lifecycle, so
		// it is dropped when the activity is destroyed.
		getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 5));
		
		// With no connection, only the retry dialog appears and no request is made. With a
		// category, the spinner starts and fees load. Without one, tab 1 is drawn at once with the
		// "select category first" message.
		if(!AppGlobals.networkMonitor.isNetworkConnected()){
			showConnectionError(this, true);
		}else{
			if(!vehicleType.equals("")){
				loadingIndicator.setVisibility(View.VISIBLE);
				loadingIndicator.start();
				fetchFees(currentActivity);
			}else{
				noItemsText.setText(currentActivity.getString(R.string.txt_nearest_fragment_layout_select_catogery_first));
				showTab(1);
			}
		}
	}
	
	/**
	 * Raises the global loading flag and sends a GET with request code 8. The language is
	 * lowercased and an empty vehicleType is sent as "1". Example: Lang "EN", feeData.id 12 and
	 * vehicleType "" give ...unit_vehicles_fee?lang=en&unit_code=12&vehicle_type=1.
	 */
	public static void fetchFees(Activity activity){
		AppGlobals.loading = true;
		String url = "https://api.service.example/ords/fees_pro/fees_client/unit_vehicles_fee"
		+ "?lang=" + AppGlobals.preferences.getString("Lang", "").toLowerCase()
		+ "&unit_code=" + feeData.id
		+ "&vehicle_type=" + (vehicleType.equals("") ? "1" : vehicleType);
		AppGlobals.sendGetRequest(8, activity, url);
	}
	
	/**
	 * Status comes from obj.names and the body from obj.values, both cast to String. A "failed"
	 * status with a null body shows the server dialog. "failed" with "No Internet" only stops the
	 * spinner. "success" parses the fees. Any other status only stops the spinner.
	 */
	public static void handleResponse(HeaderBuilder obj, Activity activity){
		// Cleared first so every branch, including the early return, ends the loading state.
		AppGlobals.loading = false;
		String status = (String) obj.names, response = (String) obj.values;
		// The null-body case is tested before the "No Internet" comparison, so that branch never
		// calls equals on a null response.
		if(status.equals("failed") && (response == null)){
			showConnectionError(activity, false);
			return;
		}else if(status.equals("failed") && response.equals("No Internet")){
			// no internet: only the spinner stops
			loadingIndicator.stop();
		}else if(status.equals("success")){
			try{
				ArrayList<BillItem> list = new ArrayList<BillItem>();
				// Expects {"units":{"fees":[...]}} where each element carries the five keys read
				// below. A missing key or a value of the wrong type throws into the catch, which
				// only stops the spinner and leaves feeData.items unchanged.
				JSONArray array = new JSONObject(response).getJSONObject("units").getJSONArray("fees");
				for(int i = 0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					BillItem item = new BillItem();
					item.vehicleName = object.getString("vehichle_name");
					item.feeOnce = object.getDouble("fee_once");
					item.feeMonthly = object.getDouble("fee_monthly");
					item.feeQuarter = object.getDouble("fee_quarter");
					item.feeHalfYear = object.getDouble("fee_half_year");
					list.add(item);
				}
				// The list is assigned only after the whole array parsed, so a failure part-way
				// never stores a partial list.
				feeData.items = list;
				// Stops the spinner only if it is running, because onCreate starts it only when a
				// category exists.
				if(loadingIndicator.isStart()){
					loadingIndicator.stop();
				}
				// With an empty result, the message depends on whether a category was chosen: "no
				// items" if one was, the category prompt otherwise.
				if(list.size() > 0){
					noItemsText.setVisibility(View.GONE);
				}else{
					noItemsText.setVisibility(View.VISIBLE);
					if(!vehicleType.equals("")){
						noItemsText.setText(activity.getString(R.string.txt_trafficfees_layout_no_items));
					}else{
						noItemsText.setText(activity.getString(R.string.txt_nearest_fragment_layout_select_catogery_first));
					}
				}
				// Redraws the tab the user is on, so a response that arrives after switching to
				// tab 2 fills the subscriptions view.
				showTab(selectedTab);
			}catch(Exception ex){
				if(loadingIndicator.isStart()){
					loadingIndicator.stop();
				}
			}
		}else{
			if(loadingIndicator.isStart()){
				loadingIndicator.stop();
			}
		}
	}
	
	/**
	 * Re-applies the locale so the dialog strings load in the stored language. true builds the
	 * no-internet dialog and false the server-error dialog. The two differ only in their texts and
	 * in the codes passed to their listeners. Both dialogs are non-cancelable, so the user must
	 * press retry or cancel.
	 */
	public static void showConnectionError(Activity activity, boolean isInternetConnectivityError){
		try{
			AppUtils.setAppLocale(activity, AppGlobals.preferences.getString("Lang", ""));
		}catch(Exception ex){}
		if(isInternetConnectivityError){
			AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
			
			dialog.setTitle(R.string.app_name);			
			dialog.setMessage(R.string.no_internet_connection_message);
			dialog.setHeaderColor(R.color.dialogErrorBackgroundColor);
			dialog.setIcon(R.drawable.ic_dialog_error);
			dialog.dialog.setCancelable(false);
			dialog.setPositiveText(activity.getString(R.string.no_internet_connection_retry));
			dialog.setPositiveColor(R.color.dialogErrorBackgroundColor);
			dialog.showPositiveButton();
			dialog.setNegativeText(activity.getString(R.string.no_internet_connection_cancel));
			dialog.setNegativeColor(R.color.dialogErrorBackgroundColor);
			dialog.showNegativeButton();
			dialog.setPositiveListener(new DialogChoiceListener(activity, 0));
			dialog.setNegativeListener(new ActionDispatcher(5));
			dialog.show();
		}else{
			AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
			
			dialog.setTitle(R.string.app_name);			
			dialog.setMessage(R.string.no_connection_to_server_message);
			dialog.setHeaderColor(R.color.dialogErrorBackgroundColor);
			dialog.setIcon(R.drawable.ic_dialog_error);
			dialog.dialog.setCancelable(false);
			dialog.setPositiveText(activity.getString(R.string.no_connection_to_server_retry));
			dialog.setPositiveColor(R.color.dialogErrorBackgroundColor);
			dialog.showPositiveButton();
			dialog.setNegativeText(activity.getString(R.string.no_connection_to_server_cancel));
			dialog.setNegativeColor(R.color.dialogErrorBackgroundColor);
			dialog.showNegativeButton();
			dialog.setPositiveListener(new DialogChoiceListener(activity, 1));
			dialog.setNegativeListener(new ActionDispatcher(6));
			dialog.show();
		}
	}
	
	/**
	 * Restyles all three tab buttons for index, inflates that tab's layout without a parent, and
	 * fills it from feeData.items (tabs 1 and 2) or a string array (tab 3). Tab 1 renders the fee
	 * table with three link texts, and tab 2 renders monthly, quarterly and half-year subscription
	 * fees. The result is attached to tabContentLayout only at the end.
	 */
	public static void showTab(int index){
		try{
			AppUtils.setAppLocale(currentActivity, AppGlobals.preferences.getString("Lang", ""));
		}catch(Exception ex){}
		View tabContentView = null;
		switch(index){
			case 1: 
				// Every case sets the chosen button's background and white text and resets the
				// other two, so the previous selection is cleared whatever it was.
				trafficFeesTabButton.setBackgroundResource(R.drawable.main_fragment_tab_selected);
				ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, subscriptionsTabButton);
				ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, exemptionsTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, android.R.color.white, trafficFeesTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, subscriptionsTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, exemptionsTabButton);
				categoryLayout.setVisibility(View.VISIBLE);
				// Shows the activity-level empty message when there is nothing to list. This code
				// never hides it; handleResponse does that when items exist.
				if(feeData.items == null || feeData.items.size() == 0){
					noItemsText.setVisibility(View.VISIBLE);
				}
				tabContentView = currentActivity.getLayoutInflater().inflate(R.layout.traffic_fee_layout, null, false);
				// Views are only looked up and filled when items exist. Otherwise the inflated
				// layout stays empty and the final check keeps it out of the container.
				if(feeData.items != null && feeData.items.size() != 0){
					LinearLayoutManager manager = new LinearLayoutManager(currentActivity);
					Button trafficFeesTextButton = tabContentView.findViewById(R.id.btn_traffic_fee_layout_tabs_btn_1);
					Button exemptionsTextButton = tabContentView.findViewById(R.id.btn_traffic_fee_layout_tabs_btn_2);
					// This local shadows the static noItemsText and refers to the text view inside
					// the inflated tab layout, not the activity-level one.
					TextView noItemsText = tabContentView.findViewById(R.id.txt_traffic_fee_layout_no_items);
					RecyclerView recyclerView = tabContentView.findViewById(R.id.rec_traffic_fee_layout);
					RotateLoading loadingIndicator = tabContentView.findViewById(R.id.rotateloading_traffic_fee_layout);
					TextView paymentSignsLink = tabContentView.findViewById(R.id.txt_traffic_fee_layout_payment_ways);
					TextView discountPeopleLink = tabContentView.findViewById(R.id.txt_traffic_fee_layout_people_discount);
					TextView discountCompaniesLink = tabContentView.findViewById(R.id.txt_traffic_fee_layout_companies_discount);
					trafficFeesTextButton.setTypeface(AppGlobals.semiBoldTypeface);
					exemptionsTextButton.setTypeface(AppGlobals.semiBoldTypeface);
					noItemsText.setTypeface(AppGlobals.regularTypeface);
					paymentSignsLink.setTypeface(AppGlobals.semiBoldTypeface);
					discountPeopleLink.setTypeface(AppGlobals.semiBoldTypeface);
					discountCompaniesLink.setTypeface(AppGlobals.semiBoldTypeface);
					trafficFeesTextButton.setText(currentActivity.getString(R.string.traffic_fee_layout_vehicle_type));
					exemptionsTextButton.setText(currentActivity.getString(R.string.traffic_fee_layout_vehicle_fee));
					recyclerView.setLayoutManager(manager);
					if(feeData.items.size() > 0){
						noItemsText.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						TrafficFeeAdapter adapter = new TrafficFeeAdapter();
						adapter.items = Collections.EMPTY_LIST;
						adapter.inflater = LayoutInflater.from(currentActivity);
						adapter.items = feeData.items;
						recyclerView.setAdapter(adapter);
					}else{
						noItemsText.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}
					// Each link gets its own ButtonClickListener code, and the same holds for the
					// documents text in tab 2.
					paymentSignsLink.setOnClickListener(new ButtonClickListener(22));
					discountPeopleLink.setOnClickListener(new ButtonClickListener(23));
					discountCompaniesLink.setOnClickListener(new ButtonClickListener(24));
				}
			break;
			case 2: 
				subscriptionsTabButton.setBackgroundResource(R.drawable.main_fragment_tab_selected);
				ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, trafficFeesTabButton);
				ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, exemptionsTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, android.R.color.white, subscriptionsTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, trafficFeesTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, exemptionsTabButton);
				categoryLayout.setVisibility(View.VISIBLE);
				if(feeData.items == null || feeData.items.size() == 0){
					noItemsText.setVisibility(View.VISIBLE);
				}
				tabContentView = currentActivity.getLayoutInflater().inflate(R.layout.suscriptions_layout, null, false);
				if(feeData.items != null && feeData.items.size() != 0){
					LinearLayoutManager manager = new LinearLayoutManager(currentActivity);
					Button vehicleTypeTextButton = tabContentView.findViewById(R.id.btn_suscription_layout_tabs_btn_1);
					Button monthTextButton = tabContentView.findViewById(R.id.btn_suscription_layout_tabs_btn_2);
					Button quarterTextButton = tabContentView.findViewById(R.id.btn_suscription_layout_tabs_btn_3);
					Button halfYearTextButton = tabContentView.findViewById(R.id.btn_suscription_layout_tabs_btn_4); 
					TextView documentsTextContent = tabContentView.findViewById(R.id.txt_suscription_layout_documents_required);
					TextView noItemsText = tabContentView.findViewById(R.id.txt_suscription_layout_no_items);
					vehicleTypeTextButton.setTypeface(AppGlobals.semiBoldTypeface);
					monthTextButton.setTypeface(AppGlobals.semiBoldTypeface);
					quarterTextButton.setTypeface(AppGlobals.semiBoldTypeface);
					halfYearTextButton.setTypeface(AppGlobals.semiBoldTypeface); 
					documentsTextContent.setTypeface(AppGlobals.boldTypeface);
					vehicleTypeTextButton.setText(currentActivity.getString(R.string.suscription_layout_vehicle_type));
					monthTextButton.setText(currentActivity.getString(R.string.suscription_layout_monthly_fee));
					quarterTextButton.setText(currentActivity.getString(R.string.suscription_layout_quarter_fee));
					halfYearTextButton.setText(currentActivity.getString(R.string.suscription_layout_half_year_fee));
					// Right-aligns the required-documents text when the stored language is "ar"
					// and left-aligns it for any other value.
					if(ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar")){
						documentsTextContent.setGravity(Gravity.RIGHT);
					}else{
						documentsTextContent.setGravity(Gravity.LEFT);
					}
					RecyclerView recyclerView = tabContentView.findViewById(R.id.rec_suscription_layout);
					recyclerView.setLayoutManager(manager);
					RotateLoading loadingIndicator = tabContentView.findViewById(R.id.rotateloading_suscription_layout);
					if(feeData.items.size() > 0){
						noItemsText.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						SubscriptionAdapter adapter = new SubscriptionAdapter();
						adapter.items = Collections.EMPTY_LIST;
						adapter.inflater = LayoutInflater.from(currentActivity);
						adapter.items = feeData.items;
						recyclerView.setAdapter(adapter);
					}else{
						noItemsText.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}
					documentsTextContent.setOnClickListener(new ButtonClickListener(25));
				}
			break;
			
			case 3: 
				exemptionsTabButton.setBackgroundResource(R.drawable.main_fragment_tab_selected);
				ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, subscriptionsTabButton);
				ViewUtils.setButtonBackground(MainActivity.instance, android.R.color.transparent, trafficFeesTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, android.R.color.white, exemptionsTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, subscriptionsTabButton);
				ViewUtils.setButtonTextColor(MainActivity.instance, R.color.main_fragment_tabs_btn_text_color, trafficFeesTabButton);
				// The exemptions tab does not depend on fetched fees, so the category row and the
				// activity-level empty message are hidden.
				noItemsText.setVisibility(View.GONE);
				categoryLayout.setVisibility(View.GONE);
				tabContentView = currentActivity.getLayoutInflater().inflate(R.layout.exemptions_layout, null, false);
				LinearLayoutManager manager = new LinearLayoutManager(currentActivity);
				TextView noItemText = tabContentView.findViewById(R.id.txt_exemptions_layout_no_items);
				RecyclerView recyclerView = tabContentView.findViewById(R.id.rec_exemptions_layout);
				recyclerView.setLayoutManager(manager);
				RotateLoading loadingIndicator = tabContentView.findViewById(R.id.rotateloading_exemptions_layout);
				
				// Arrays.asList returns a fixed-size view, so its contents are copied into an
				// ArrayList before being given to ExemptionsAdapter.
				List list = Arrays.asList(currentActivity.getResources().getStringArray(R.array.exemptions_layout_data));
				ArrayList<String> items = new ArrayList(list);
				
				if(items.size() > 0){
					noItemText.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					recyclerView.setAdapter(new ExemptionsAdapter(currentActivity, items));
				}else{
					noItemText.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
			break;
		}
		// Old tab content is always removed. New content is added only when fees exist or the tab
		// is exemptions. Example: with no fees, showTab(2) leaves the container empty, and only
		// the activity-level empty message shows.
		tabContentLayout.removeAllViews();
		if((feeData.items != null && feeData.items.size() > 0) || index == 3){
			tabContentLayout.addView(tabContentView);
		}
	}
	
}
