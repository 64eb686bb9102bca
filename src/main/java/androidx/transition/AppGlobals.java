/*
 * Holds the app's shared static state, such as loaded units, vehicle types, announcements,
 * preferences, typefaces, location and tab indexes, together with the static helpers that fill it.
 * sendGetRequest and sendPostRequest execute requests with a ResultCallback carrying a type
 * number. handleResponse switches on such a number, parses the JSON body into the static lists and
 * updates the static views of the matching screen. The remaining members are separate helpers for
 * path data, permission and app-op checks, stream closing, temp-file font loading, building the
 * TLS client and reflective view calls whose lookups are cached in static fields.
 */
package androidx.transition;

import Fragments.ComplaintsSuggestionsFragment;
import Fragments.FavoriteFragment;
import Fragments.ItemFragment;
import Fragments.MainFragment;
import Fragments.NearestFragment;
import Fragments.NewsFragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import builders.GetRequestBuilder;
import com.lantevo.crossings.R;
import com.lantevo.crossings.SplashActivity;
import com.lantevo.crossings.TrafficFeesActivity;
import com.lantevo.crossings.VotingActivity;
import compat.PathNode;
import compat.ResolverHelper;
import drawables.DrawableHelper;
import concurrent.Wrapper;
import fonts.FontEntry;
import compat.insets.HttpBody;
import http.HttpClient;
import http.HttpClientBuilder;
import http.ResponseBody;
import http.HttpResponse;
import httputil.Durations;
import models.Announcement;
import models.CrossingUnit;
import models.Direction;
import models.NewsItem;
import models.UnitData;
import models.UnitDirections;
import models.Vehicle;
import models.VehicleType;
import monitor.NetworkMonitor;
import app.network.ResultCallback;
import objects.ObjectUtils;
import permissions.AppOpsApi29;
import permissions.AppOpsHelper;
import app.tls.TlsPlatform;
import actions.ApiRequest;
import resfonts.FontFamilyEntry;
import network.HeaderBuilder;
import streams.DataBuffer;
import streams.DataSource;
import app.handlers.ViewUtils;
import app.ui.AppUtils;
import app.ui.DialogCallback;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract because of the two typeface factory methods at the end; the static members are used
 * without any instance.
 */
public abstract class AppGlobals {
	/**
	 * Stays -1 until a type 1 success response supplies android_version. forceUpdate and
	 * shareScreen follow the same rule with their own keys.
	 */
	public static int latestVersion = -1;
	public static int forceUpdate = -1;
	/**
	 * Replaced with a new list only when a type 1 response contains an "annocments" block, so it
	 * can be null before the first such response.
	 */
	public static ArrayList announcements;
	/**
	 * The same announcement data, taken from a type 2 single-unit response instead.
	 */
	public static ArrayList unitAnnouncements;
	public static String deviceId = "";
	public static int shareScreen = -1;
	public static boolean tapTargetShown;
	public static NetworkMonitor H;
	/**
	 * Cached handle for ViewGroup.suppressLayout. It is null until found and stays null if the
	 * lookup fails.
	 */
	public static Method suppressLayoutMethod;
	public static boolean suppressLayoutMethodFetched;
	public static Method c;
	public static boolean d;
	public static Method getTransitionAlphaMethod;
	public static boolean getTransitionAlphaMethodFetched;
	/**
	 * Cleared by the type 2, 3 and 5 response handlers whatever the outcome; nothing here sets it
	 * to true.
	 */
	public static boolean loading;
	public static ArrayList drawerItems;
	public static ArrayList cities;
	public static double userLatitude;
	public static double userLongitude;
	public static NetworkMonitor networkMonitor;
	/**
	 * Must be initialised before a type 1 or type 3 success response arrives, because those
	 * handlers read the "#" flags from it directly.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor preferencesEditor;
	/**
	 * regularTypeface is also applied to the no-data text of the main list.
	 */
	public static Typeface boldTypeface;
	public static Typeface semiBoldTypeface;
	public static Typeface regularTypeface;
	public static int currentTab;
	public static int selectedTab;
	/**
	 * Each type 1 or type 3 success response replaces this list with a new one before parsing, so
	 * anyone holding the old list keeps the old units.
	 */
	public static ArrayList<UnitData> units;
	public static ArrayList<UnitData> cityUnits;
	public static ArrayList<UnitData> favoriteUnits;
	public static ArrayList<UnitData> nearestUnits;
	public static ArrayList notifications;
	/**
	 * Replaced together with units and filled from the "vehiclestypes" array.
	 */
	public static ArrayList<VehicleType> vehicleTypes;
	public static ArrayList<NewsItem> newsItems;

	public AppGlobals() {
		new ConcurrentHashMap<>();
	}

	/**
	 * Calls ViewGroup.suppressLayout through reflection; the method is looked up at most once.
	 */
	public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
		if (!suppressLayoutMethodFetched) {
			try {
				// getDeclaredMethod looks only at methods declared on ViewGroup itself, and
				// setAccessible allows a hidden one to be called.
				Method declaredMethod = ViewGroup.class.getDeclaredMethod("suppressLayout", boolean.class);
				suppressLayoutMethod = declaredMethod;
				declaredMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				Log.i("ViewUtilsApi18", "Failed to retrieve suppressLayout method", e);
			}
			// This is marked done even if the lookup failed, so a missing method is not looked up
			// again and later calls do nothing.
			suppressLayoutMethodFetched = true;
		}
		if (suppressLayoutMethod != null) {
			try {
				// Invocation errors are only logged, so the caller carries on whether or not
				// layout was suppressed.
				suppressLayoutMethod.invoke(viewGroup, suppress);
			} catch (IllegalAccessException e) {
				Log.i("ViewUtilsApi18", "Failed to invoke suppressLayout method", e);
			} catch (InvocationTargetException e) {
				Log.i("ViewUtilsApi18", "Error invoking suppressLayout method", e);
			}
		}
	}

	/**
	 * Handles a finished response for the screen selected by type. 0 is ignored, and 4 and 6 to 11
	 * go to each screen's own handler. response.names holds the outcome key and response.values
	 * holds the body or the failure message.
	 */
	public static void handleResponse(Activity activity, int type, HeaderBuilder response) {
		// Types above 11, and negative types, match no case, so they do nothing, just like type 0.
		switch (type) {
		case 0:
			break;
		case 1:
			// Both fields are cast to String, so responses of this type must carry strings in
			// names and values.
			String key = (String) response.names;
			String value = (String) response.values;
			// A "failed" key with no message or an HTTP error body shows the connection error; a
			// "No Internet" failure is left alone here.
			if (key.equals("failed") && !"No Internet".equals(value)) {
				SplashActivity.showConnectionError(false);
			} else if (key.equals("failed") && value.equals("No Internet")) {

			} else if (key.equals("success")) {
				// The splash timer starts before parsing, so it runs even when the body fails to
				// parse.
				SplashActivity.startSplashTimer(activity);

				try {
					// units and vehicleTypes are replaced before parsing; if parsing throws, they keep whatever
					// was added up to that point.
					units = new ArrayList<>();
					vehicleTypes = new ArrayList<>();
					// The body is parsed into SplashActivity.unitsJson. Invalid JSON throws here,
					// after the timer has started, and leaves units and vehicleTypes as the empty
					// lists just created.
					SplashActivity.unitsJson = new JSONObject(value);
					// Failures in the version fields or announcements are swallowed and vehicle
					// types and units still load. A missing block leaves announcements as it was; a bad one
					// leaves announcements with the entries read before the error.
					try {
						// The three ints are read in order, and a missing key stops the rest. For
						// example, with no force_update, latestVersion is updated but forceUpdate,
						// shareScreen and announcements stay as they were.
						latestVersion = SplashActivity.unitsJson.getInt("android_version");
						forceUpdate = SplashActivity.unitsJson.getInt("force_update");
						shareScreen = SplashActivity.unitsJson.getInt("share_screen");
						if (SplashActivity.unitsJson.has("annocments")) {
							announcements = new ArrayList<>();
							announcements.clear();

							JSONArray annocmentsArray = SplashActivity.unitsJson.getJSONArray("annocments");

							// Each entry needs annocment_code, title, annocment_pickup_count and
							// annocment_pragraphs, and each paragraph object needs a pragraph
							// string.
							for (int index = 0; index < annocmentsArray.length(); index++) {
								JSONObject annocment = annocmentsArray.getJSONObject(index);
								Announcement annocmentModel = new Announcement();
								annocmentModel.code = annocment.getString("annocment_code");
								annocmentModel.title = annocment.getString("title");
								annocmentModel.pickupCount = annocment.getInt("annocment_pickup_count");
								JSONArray paragraphsArray = annocment.getJSONArray("annocment_pragraphs");
								ArrayList paragraphsList = new ArrayList();

								for (int paragraphIndex = 0; paragraphIndex < paragraphsArray.length(); paragraphIndex++) {
									JSONObject paragraphObj = paragraphsArray.getJSONObject(paragraphIndex);
									paragraphsList.add(paragraphObj.getString("pragraph"));
								}

								annocmentModel.paragraphs = paragraphsList;
								announcements.add(annocmentModel);
							}

						}
					} catch (Exception e) {
					}

					// Unlike the version block, vehicle types are required. A missing or malformed
					// array jumps to the outer catch, and no units are read.
					JSONArray vehicleTypesArray = SplashActivity.unitsJson.getJSONArray("vehiclestypes");

					for (int typeIndex = 0; typeIndex < vehicleTypesArray.length(); typeIndex++) {
						JSONObject vehicleTypeObj = vehicleTypesArray.getJSONObject(typeIndex);
						VehicleType vehicleTypeModel = new VehicleType();
						vehicleTypeModel.id = vehicleTypeObj.getInt("vehicle_type_code");
						vehicleTypeModel.name = vehicleTypeObj.getString("vehicle_type_name");
						ArrayList vehiclesList = new ArrayList();
						JSONArray vehiclesArray = vehicleTypeObj.getJSONArray("vehicles");

						for (int vehicleIndex = 0; vehicleIndex < vehiclesArray.length(); vehicleIndex++) {
							// Each vehicle object is fetched twice, once for its code and once for
							// its name, and both keys are required.
							vehiclesList.add(new Vehicle(vehiclesArray.getJSONObject(vehicleIndex).getInt("vehicle_code"), vehiclesArray.getJSONObject(vehicleIndex).getString("vehicle_name")));
						}

						vehicleTypeModel.models = vehiclesList;
						vehicleTypes.add(vehicleTypeModel);
					}

					// Vehicle types are saved only while the stored preference is exactly "#"; a
					// missing preference reads as "" and saves nothing.
					String vehicleTypePref = preferences.getString("VehicleTypes", "");
					if (vehicleTypePref.equals("#")) {
						AppUtils.saveVehicleTypes(vehicleTypes);
					}

					// The directions list exists only while the UnitsDirections preference is
					// exactly "#"; every later use is guarded by saveDirections.
					boolean saveDirections = false;
					ArrayList directionsList = null;
					String directionsPref = preferences.getString("UnitsDirections", "");
					if (directionsPref.equals("#")) {
						saveDirections = true;
						directionsList = new ArrayList();
					}

					JSONArray unitsArray = SplashActivity.unitsJson.getJSONArray("units");

					// Every unit needs unit_code, unit_name_ar, unit_name_en, type_code,
					// city_code, direction and status. A missing key leaves the loop through the
					// outer catch, and units keeps the entries added before it.
					for (int unitIndex = 0; unitIndex < unitsArray.length(); unitIndex++) {
						JSONObject unitObj = unitsArray.getJSONObject(unitIndex);
						CrossingUnit unitModel = new CrossingUnit();
						unitModel.id = unitObj.getInt("unit_code");
						unitModel.nameAr = unitObj.getString("unit_name_ar");
						unitModel.nameEn = unitObj.getString("unit_name_en");
						unitModel.type = unitObj.getInt("type_code");
						unitModel.cityCode = unitObj.getInt("city_code");
						ArrayList directionsModelList = new ArrayList();
						JSONArray directionsArray = unitObj.getJSONArray("direction");

						// Directions in the list responses carry only dir_code, lat and longt.
						for (int directionIndex = 0; directionIndex < directionsArray.length(); directionIndex++) {
							JSONObject directionObj = directionsArray.getJSONObject(directionIndex);
							Direction directionModel = new Direction();
							directionModel.code = directionObj.getString("dir_code");
							directionModel.latitude = directionObj.getDouble("lat");
							directionModel.longitude = directionObj.getDouble("longt");
							directionsModelList.add(directionModel);
						}

						unitModel.directions = directionsModelList;
						unitModel.status = unitObj.getString("status");
						// Favourites are looked up by the unit code as a string.
						if (AppUtils.isFavorite("" + unitModel.id)) {
							unitModel.favorite = true;
						}

						if (saveDirections) {
							directionsList.add(new UnitDirections(unitModel.id, unitModel.directions));
						}
						units.add(unitModel);
					}
					if (saveDirections) {
						// Directions are saved only after every unit has parsed, so a failure
						// partway through saves none of them.
						AppUtils.saveUnitsDirections(directionsList);
					}
					return;
				} catch (Exception e) {
				}
			}
			// Reached for a key other than "failed" or "success", and after a swallowed parse
			// failure; neither path changes any screen.
			break;
		case 2:
			// loading is cleared before the outcome is examined, so it is false after every type 2
			// response.
			loading = false;
			key = (String) response.names;
			value = (String) response.values;
			// A failure with a null message shows the retry dialog, and a "No Internet" failure
			// only resets the refresh state. Any other failure falls through to the final else.
			if (key.equals("failed") && value == null) {
				ItemFragment.showConnectionErrorDialog(activity, false);
			} else if (key.equals("failed") && value.equals("No Internet")) {
				// This path stops the spinner and clears the refresh flags but shows no dialog.
				ItemFragment.loadingView.stop();
				ItemFragment.refreshLayout.setRefreshing(false);
				ItemFragment.refreshing = false;
				ItemFragment.newUpdatesPending = false;
			} else if (key.equals("success")) {
				try {
					// The whole body is kept in ItemFragment.responseJson; invalid JSON throws
					// into the catch below.
					ItemFragment.responseJson = new JSONObject(value);
					// Only the first unit in "units" is shown; an empty array throws and lands in
					// the catch below.
					JSONObject unitObj = ItemFragment.responseJson.getJSONArray("units").getJSONObject(0);
					try {
						// As with the splash response, a bad announcements block is swallowed and
						// the unit still loads. Entries read before the error stay in
						// unitAnnouncements.
						if (ItemFragment.responseJson.has("annocments")) {
							unitAnnouncements = new ArrayList<>();
							unitAnnouncements.clear();

							JSONArray annocmentsArray = ItemFragment.responseJson.getJSONArray("annocments");

							for (int index = 0; index < annocmentsArray.length(); index++) {
								JSONObject annocment = annocmentsArray.getJSONObject(index);
								Announcement annocmentModel = new Announcement();
								annocmentModel.code = annocment.getString("annocment_code");
								annocmentModel.title = annocment.getString("title");
								annocmentModel.pickupCount = annocment.getInt("annocment_pickup_count");
								JSONArray paragraphsArray = annocment.getJSONArray("annocment_pragraphs");
								ArrayList paragraphsList = new ArrayList();

								for (int paragraphIndex = 0; paragraphIndex < paragraphsArray.length(); paragraphIndex++) {
									JSONObject paragraphObj = paragraphsArray.getJSONObject(paragraphIndex);
									paragraphsList.add(paragraphObj.getString("pragraph"));
								}

								annocmentModel.paragraphs = paragraphsList;
								unitAnnouncements.add(annocmentModel);
							}

						}
					} catch (Exception e) {
					}

					CrossingUnit unitModel = new CrossingUnit();
					unitModel.id = unitObj.getInt("unit_code");
					unitModel.nameAr = unitObj.getString("unit_name_ar");
					unitModel.nameEn = unitObj.getString("unit_name_en");
					unitModel.type = unitObj.getInt("type_code");
					unitModel.cityCode = unitObj.getInt("city_code");
					ArrayList directionsModelList = new ArrayList();
					JSONArray directionsArray = unitObj.getJSONArray("direction");

					for (int directionIndex = 0; directionIndex < directionsArray.length(); directionIndex++) {
						JSONObject directionObj = directionsArray.getJSONObject(directionIndex);
						Direction directionModel = new Direction();
						directionModel.code = directionObj.getString("dir_code");
						directionModel.latitude = directionObj.getDouble("lat");
						directionModel.longitude = directionObj.getDouble("longt");
						// Unlike the list responses, each direction here must also have
						// direction_from, direction_to and density_name, and may have car_count.
						directionModel.directionFrom = directionObj.getString("direction_from");
						directionModel.directionTo = directionObj.getString("direction_to");
						directionModel.densityName = directionObj.getString("density_name");
						if (directionObj.has("car_count")) {
							directionModel.carCount = directionObj.getString("car_count");
						}
						directionsModelList.add(directionModel);
					}

					unitModel.directions = directionsModelList;
					unitModel.status = unitObj.getString("status");
					// unit_status is required here; if it is missing, the catch runs and the retry
					// dialog is shown.
					String status = unitObj.getString("unit_status");
					unitModel.unitStatus = status;
					// unit_status decides the extra fields. all_time_second is required for
					// NORMAL_INTERVALS, EMERG_ALLDAY and EMERG_INTERVALS, read only if present for
					// the UNKNOWN statuses, and ignored otherwise. An unlisted status adds no
					// schedule data.
					switch (status) {
					case "NORMAL_ALLDAY":
						break;
					case "NORMAL_INTERVALS":
						unitModel.normalDates = ItemFragment.parseNormalDates(unitObj);
						unitModel.allTimeSecond = unitObj.getInt("all_time_second");
						break;
					case "EMERG_ALLDAY":
						unitModel.emergencyDates = ItemFragment.parseEmergencyDates(unitObj);
						unitModel.allTimeSecond = unitObj.getInt("all_time_second");
						break;
					case "EMERG_INTERVALS":
						unitModel.normalDates = ItemFragment.parseNormalDates(unitObj);
						unitModel.emergencyDates = ItemFragment.parseEmergencyDates(unitObj);
						unitModel.allTimeSecond = unitObj.getInt("all_time_second");
						break;
					// EMERG_WORKING reads only the normal dates and no emergency dates, unlike the
					// other EMERG statuses.
					case "EMERG_WORKING":
						unitModel.normalDates = ItemFragment.parseNormalDates(unitObj);
						break;
					case "UNKNOWN_ALLDAY":
						unitModel.emergencyDates = ItemFragment.parseEmergencyDates(unitObj);
						if (unitObj.has("all_time_second")) {
							unitModel.allTimeSecond = unitObj.getInt("all_time_second");
						}
						break;
					case "UNKNOWN_INTERVAL":
						unitModel.normalDates = ItemFragment.parseNormalDates(unitObj);
						unitModel.emergencyDates = ItemFragment.parseEmergencyDates(unitObj);
						if (unitObj.has("all_time_second")) {
							unitModel.allTimeSecond = unitObj.getInt("all_time_second");
						}
						break;
					default:
						break;
					}

					// The pull-to-refresh spinner is stopped once and its flag is cleared before
					// the new unit is shown.
					if (ItemFragment.refreshing) {
						ItemFragment.refreshLayout.setRefreshing(false);
						ItemFragment.refreshing = false;
					}
					// showUnitData() takes no argument, so the new unit is placed in the static
					// field before it is called.
					ItemFragment.unitData = unitModel;
					ItemFragment.showUnitData();
					ItemFragment.showLoading(false);
				} catch (Exception e) {
					// Concatenating with "" turns a null message into the text "null", so Log.e is
					// never passed null.
					Log.e("sca current", "" + e.getMessage());
					// Failure paths also reset newUpdatesPending, which the success path leaves
					// alone, and offer a retry whose cancel stops the spinner.
					if (ItemFragment.refreshing) {
						ItemFragment.refreshLayout.setRefreshing(false);
						ItemFragment.refreshing = false;
						ItemFragment.newUpdatesPending = false;
					}
					ItemFragment.showConnectionErrorDialog(activity, false);
				}
			} else {
				// Reached for any key other than "success" or "failed", and for a "failed" key
				// whose message is neither null nor "No Internet".
				if (ItemFragment.refreshing) {
					ItemFragment.refreshLayout.setRefreshing(false);
					ItemFragment.refreshing = false;
					ItemFragment.newUpdatesPending = false;
				}
				ItemFragment.showConnectionErrorDialog(activity, false);
			}
			break;
		case 3:
			// As with type 2, loading is cleared for every type 3 response.
			loading = false;
			// Refresh is re-enabled as soon as any response arrives, whatever its outcome.
			MainFragment.refreshLayout.setEnabled(true);
			key = (String) response.names;
			value = (String) response.values;
			if (key.equals("failed") && value == null) {
				MainFragment.showErrorDialog(activity, false);
			} else if (key.equals("failed") && value.equals("No Internet")) {
				// This path hides the loading view and ends the refresh without showing a dialog.
				MainFragment.loadingView.stop();
				MainFragment.loadingView.setVisibility(View.GONE);
				MainFragment.refreshLayout.setRefreshing(false);
				MainFragment.isRefreshing = false;
			} else if (key.equals("success")) {
				try {
					// This refresh rebuilds units and vehicle types in the same way as the type 1
					// handler, but reads no version fields or announcements and starts no timer.
					units = new ArrayList<>();
					vehicleTypes = new ArrayList<>();
					// Invalid JSON or a missing required key goes to the catch, which stops the
					// indicators and shows a failure toast instead of the no-data text.
					MainFragment.responseJson = new JSONObject(value);
					JSONArray vehicleTypesArray = MainFragment.responseJson.getJSONArray("vehiclestypes");

					for (int typeIndex = 0; typeIndex < vehicleTypesArray.length(); typeIndex++) {
						JSONObject vehicleTypeObj = vehicleTypesArray.getJSONObject(typeIndex);
						VehicleType vehicleTypeModel = new VehicleType();
						vehicleTypeModel.id = vehicleTypeObj.getInt("vehicle_type_code");
						vehicleTypeModel.name = vehicleTypeObj.getString("vehicle_type_name");
						ArrayList vehiclesList = new ArrayList();
						JSONArray vehiclesArray = vehicleTypeObj.getJSONArray("vehicles");

						for (int vehicleIndex = 0; vehicleIndex < vehiclesArray.length(); vehicleIndex++) {
							vehiclesList.add(new Vehicle(vehiclesArray.getJSONObject(vehicleIndex).getInt("vehicle_code"), vehiclesArray.getJSONObject(vehicleIndex).getString("vehicle_name")));
						}

						vehicleTypeModel.models = vehiclesList;
						vehicleTypes.add(vehicleTypeModel);
					}

					String vehicleTypePref = preferences.getString("VehicleTypes", "");
					if (vehicleTypePref.equals("#")) {
						AppUtils.saveVehicleTypes(vehicleTypes);
					}

					boolean saveDirections = false;
					ArrayList directionsList = null;
					String prefString = preferences.getString("UnitsDirections", "");
					if (prefString.equals("#")) {
						saveDirections = true;
						directionsList = new ArrayList();
					}

					JSONArray unitsArray = MainFragment.responseJson.getJSONArray("units");

					for (int unitIndex = 0; unitIndex < unitsArray.length(); unitIndex++) {
						JSONObject unitObj = unitsArray.getJSONObject(unitIndex);
						CrossingUnit unitModel = new CrossingUnit();
						unitModel.id = unitObj.getInt("unit_code");
						unitModel.nameAr = unitObj.getString("unit_name_ar");
						unitModel.nameEn = unitObj.getString("unit_name_en");
						unitModel.type = unitObj.getInt("type_code");
						unitModel.cityCode = unitObj.getInt("city_code");
						ArrayList directionsModelList = new ArrayList();
						JSONArray directionsArray = unitObj.getJSONArray("direction");

						for (int directionIndex = 0; directionIndex < directionsArray.length(); directionIndex++) {
							JSONObject directionObj = directionsArray.getJSONObject(directionIndex);
							Direction directionModel = new Direction();
							directionModel.code = directionObj.getString("dir_code");
							directionModel.latitude = directionObj.getDouble("lat");
							directionModel.longitude = directionObj.getDouble("longt");
							directionsModelList.add(directionModel);
						}

						unitModel.directions = directionsModelList;
						unitModel.status = unitObj.getString("status");
						if (AppUtils.isFavorite("" + unitModel.id)) {
							unitModel.favorite = true;
						}

						if (saveDirections) {
							directionsList.add(new UnitDirections(unitModel.id, unitModel.directions));
						}

						units.add(unitModel);
					}

					if (saveDirections) {
						AppUtils.saveUnitsDirections(directionsList);
					}
					// The loading view is stopped and hidden only if it is running.
					if (MainFragment.loadingView.isStart()) {
						MainFragment.loadingView.stop();
						MainFragment.loadingView.setVisibility(View.GONE);
					}

					if (MainFragment.isRefreshing) {
						MainFragment.refreshLayout.setRefreshing(false);
						MainFragment.isRefreshing = false;
					}

					// An empty unit list shows the no-data text in place of the list.
					if (units.size() > 0) {
						MainFragment.recyclerView.setVisibility(View.VISIBLE);
						MainFragment.noItemsText.setVisibility(View.GONE);
						// The list is filtered by the selected city, whose code is passed as text;
						// for example, 5 becomes "5".
						MainFragment.filterByCity("" + MainFragment.selectedCity);
					} else {
						MainFragment.recyclerView.setVisibility(View.GONE);
						MainFragment.noItemsText.setVisibility(View.VISIBLE);
						MainFragment.noItemsText.setTypeface(regularTypeface);
						MainFragment.noItemsText.setText(activity.getString(R.string.no_data));
					}
				} catch (Exception e) {
					Log.e("errrror", "" + e.getMessage());
					if (MainFragment.loadingView.isStart()) {
						MainFragment.loadingView.stop();
						MainFragment.loadingView.setVisibility(View.GONE);
					}

					if (MainFragment.isRefreshing) {
						MainFragment.refreshLayout.setRefreshing(false);
						MainFragment.isRefreshing = false;
					}
					AppUtils.showToast(activity, "" + activity.getString(R.string.inbox_fragment_failed_to_get_data));
				}

			} else {
				// Reached for any other key, and for a "failed" key with a message other than "No
				// Internet"; the list is replaced by the no-data text.
				if (MainFragment.loadingView.isStart()) {
					MainFragment.loadingView.stop();
					MainFragment.loadingView.setVisibility(View.GONE);
				}

				if (MainFragment.isRefreshing) {
					MainFragment.refreshLayout.setRefreshing(false);
					MainFragment.isRefreshing = false;
				}

				MainFragment.recyclerView.setVisibility(View.GONE);
				MainFragment.noItemsText.setVisibility(View.VISIBLE);
				MainFragment.noItemsText.setTypeface(regularTypeface);
				MainFragment.noItemsText.setText(activity.getString(R.string.no_data));
			}
			break;
		case 4:
			// These cases pass the whole response to the screen's own handler, which reads names
			// and values itself.
			FavoriteFragment.handleResponse(response, activity);
			break;
		case 5:
			// The loading dialog is dismissed before any outcome is shown.
			if (ComplaintsSuggestionsFragment.loadingDialog != null) {
				ComplaintsSuggestionsFragment.loadingDialog.dismiss();
			}
			loading = false;
			key = (String) response.names;
			value = (String) response.values;
			// A failure with no message shows the network error, and "No Internet" does nothing
			// beyond dismissing the dialog. Any other non-success key, including a failure
			// carrying an error body, gets the failure toast for the current complaintType.
			if (key.equals("failed") && value == null) {
				ComplaintsSuggestionsFragment.showNetworkError(activity, false);
			} else if (key.equals("failed") && value.equals("No Internet")) {

			} else if (!key.equals("success")) {
				// A complaintType of "Complaint" selects the complaint messages; any other value
				// gets the suggestion ones.
				if (ComplaintsSuggestionsFragment.complaintType.equals("Complaint")) {
					AppUtils.showToast(activity, activity.getString(R.string.complaints_fragment_complaint_failed));
				} else {
					AppUtils.showToast(activity, activity.getString(R.string.complaints_fragment_suggestion_failed));
				}
			} else {
				try {
					// The body is parsed into ComplaintsSuggestionsFragment.userInfo. Invalid JSON
					// or a missing msg key reaches the catch and its failure toast.
					ComplaintsSuggestionsFragment.userInfo = new JSONObject(value);
					// Success needs both the "success" key and a "success" msg in the body; only
					// then are the form fields cleared.
					if (ComplaintsSuggestionsFragment.userInfo.getString("msg").equals("success")) {
						if (ComplaintsSuggestionsFragment.complaintType.equals("Complaint")) {
							ComplaintsSuggestionsFragment.showSuccessDialog(activity, activity.getString(R.string.complaints_fragment_complaint_success));
						} else {
							ComplaintsSuggestionsFragment.showSuccessDialog(activity, activity.getString(R.string.complaints_fragment_suggestion_success));
						}
						ComplaintsSuggestionsFragment.nameInput.setText("");
						ComplaintsSuggestionsFragment.emailInput.setText("");
						ComplaintsSuggestionsFragment.messageInput.setText("");
					} else if (!ComplaintsSuggestionsFragment.userInfo.getString("msg").equals("success")) {
						// Any msg other than "success" gets the failure toast chosen by
						// complaintType.
						if (ComplaintsSuggestionsFragment.complaintType.equals("Complaint")) {
							AppUtils.showToast(activity, activity.getString(R.string.complaints_fragment_complaint_failed));
						} else {
							AppUtils.showToast(activity, activity.getString(R.string.complaints_fragment_suggestion_failed));
						}
					}
				} catch (Exception e) {
					if (ComplaintsSuggestionsFragment.complaintType.equals("Complaint")) {
						AppUtils.showToast(activity, activity.getString(R.string.complaints_fragment_complaint_failed));
					} else {
						AppUtils.showToast(activity, activity.getString(R.string.complaints_fragment_suggestion_failed));
					}
				}
			}
			break;
		case 6:
			NewsFragment.handleNewsResponse(response, activity);
			break;
		case 7:
			NearestFragment.handleResponse(response, activity);
			break;
		case 8:
			TrafficFeesActivity.handleResponse(response, activity);
			break;
		case 9:
			SplashActivity.processResult(response, activity);
			break;
		case 10:
			VotingActivity.handleVotingResponse(response, activity);
			break;
		case 11:
			ItemFragment.handleDensityVotesResponse(response, activity);
			break;
		}
	}

	/**
	 * Sends a request to url with Accept and Content-Type headers and hands the outcome to a
	 * ResultCallback carrying requestType.
	 */
	public static void sendGetRequest(int requestType, Activity activity, String url) {
		Log.e("SCA Activityxes", "" + url);
		// The no-internet dialog does not stop the request; it is still sent.
		if (!networkMonitor.isNetworkConnected()) {
			AppUtils.showNoInternetDialog(activity);
		}

		// A new client, with its own TLS setup, is built for every request, and nothing is shared
		// between calls.
		HttpClient client = createHttpClient();
		GetRequestBuilder request = HttpBody.get(url);
		request.client = client;
		request.tag = activity;
		request.priority = 3;
		request.addHeader("Accept", "application/json");
		request.addHeader("Content-Type", "application/json");
		// The ResultCallback carries requestType and 0; sendPostRequest passes 1 in that position.
		request.build().execute(new ResultCallback(activity, requestType, 0));
	}

	/**
	 * Builds a request whose body is useParams as JSON text, or with no body when useParams is
	 * null, and executes it with a ResultCallback carrying requestType.
	 */
	public static void sendPostRequest(Activity activity, JSONObject useParams, String postUrl, int requestType) {
		// As in sendGetRequest, a missing connection only shows a dialog, and the request still
		// goes out.
		if (!networkMonitor.isNetworkConnected()) {
			AppUtils.showNoInternetDialog(activity);
		}

		HttpClient client = createHttpClient();
		HashMap heads = new HashMap();
		HashMap args = new HashMap();
		HashMap params = new HashMap();
		HashMap cookies = new HashMap();
		HashMap parts = new HashMap();
		// Headers are kept as lists of values per name; looking a name up and creating its list on
		// the first use lets one name gather several values.
		List headerValue = (List) heads.get("Accept");
		if (headerValue == null) {
			headerValue = new ArrayList();
			heads.put("Accept", headerValue);
		}

		// Header values are lists, and a value is added only if it is absent, so it is never
		// duplicated.
		if (!headerValue.contains("application/json")) {
			headerValue.add("application/json");
		}

		headerValue = (List) heads.get("Content-Type");
		if (headerValue == null) {
			headerValue = new ArrayList();
			heads.put("Content-Type", headerValue);
		}

		if (!headerValue.contains("application/json")) {
			headerValue.add("application/json");
		}

		String postBody = null;
		// With null useParams the body stays null, and ApiRequest.getRequestBody() then sends an
		// empty form-encoded body.
		if (useParams != null) {
			postBody = useParams.toString();
		}

		ApiRequest request = new ApiRequest();
		request.headers = new HashMap();
		request.arguments = new HashMap();
		request.parameters = new HashMap();
		new HashMap();
		request.cookies = new HashMap();
		request.parts = new HashMap();
		new HashMap();
		// Priority 3 is not 4, so ApiRequest.execute() submits this request to the CPU pool rather
		// than the network pool.
		request.priority = 3;
		// Method 1 marks the request as a POST.
		request.method = 1;
		request.url = postUrl;
		// These replace the empty maps assigned just above, so the request carries the Accept and
		// Content-Type lists built earlier.
		request.headers = heads;
		request.arguments = args;
		request.parameters = params;
		request.cookies = cookies;
		request.parts = parts;
		request.body = postBody;
		request.client = client;
		// execute() sets responseType to 1, so closeResponse() later closes this request's body.
		request.execute(new ResultCallback(activity, requestType, 1));
	}

	/**
	 * Arrays match when they have the same length and each pair has the same command letter and
	 * parameter count; parameter values are not compared. If either array is null, the result is
	 * false.
	 */
	public static boolean canMorph(PathNode[] start, PathNode[] end) {
		if (start != null && end != null) {
			if (start.length != end.length) {
				return false;
			} else {
				for (int index = 0; index < start.length; ++index) {
					// Command letters are compared as chars, so case matters. 'l' and 'L' do not
					// match, while "M0,0" and "M5,5" do.
					if (start[index].type != end[index].type || start[index].params.length != end[index].params.length) {
						return false;
					}
				}

				return true;
			}
		} else {
			return false;
		}
	}

	// Returns 0 when the permission and its app op are granted, -1 when the permission is denied, -2 when the app op is refused.
	public static int checkPermission(Context context, String permission) {
		// Both ids belong to the current process, so the check concerns the app itself.
		int pid = android.os.Process.myPid();
		int uid = android.os.Process.myUid();
		String packageName = context.getPackageName();
		// -1 is PackageManager.PERMISSION_DENIED; anything else goes on to the app-op check.
		if (context.checkPermission(permission, pid, uid) != -1) {
			String op = AppOpsHelper.permissionToOp(permission);
			// A permission with no matching app op counts as granted on the permission check
			// alone.
			if (op != null) {
				// Without a package name, the first package sharing this uid is used; if there are
				// none, the permission counts as denied.
				if (packageName == null) {
					String[] packages = context.getPackageManager().getPackagesForUid(uid);
					if (packages == null || packages.length <= 0) {
						return -1;
					}
					packageName = packages[0];
				}
				int currentUid = android.os.Process.myUid();
				String ownPackageName = context.getPackageName();
				int mode;
				// Both uids come from myUid(), so the choice rests on whether packageName is still
				// the context's own package name.
				if (currentUid == uid && ObjectUtils.areEqual(ownPackageName, packageName)) {
					// From API 29 the op is checked for the calling uid and, only if that allows
					// it, again for this app's own op package; earlier versions note a proxy op
					// instead.
					if (Build.VERSION.SDK_INT >= 29) {
						AppOpsManager appOpsManager = AppOpsApi29.getAppOpsManager(context);
						// Outside a binder call, Binder.getCallingUid() returns this process's
						// uid.
						mode = AppOpsApi29.checkOp(appOpsManager, op, Binder.getCallingUid(), packageName);
						if (mode == 0) {
							mode = AppOpsApi29.checkOp(appOpsManager, op, uid, AppOpsApi29.getOpPackageName(context));
						}
					} else {
						mode = AppOpsHelper.noteProxyOp(AppOpsHelper.getSystemService(context, AppOpsManager.class), op, packageName);
					}
				} else {
					mode = AppOpsHelper.noteProxyOp(AppOpsHelper.getSystemService(context, AppOpsManager.class), op, packageName);
				}
				// Any mode other than 0 (AppOpsManager.MODE_ALLOWED) is reported as -2.
				if (mode != 0) {
					return -2;
				}
			}
			return 0;
		}
		return -1;
	}

	/**
	 * Clamps value into lowBound..highBound, e.g. clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0;
	 * lowBound is assumed not to exceed highBound.
	 */
	public static int clamp(int value, int lowBound, int highBound) {
		if (value < lowBound) {
			value = lowBound;
		} else if (value > highBound) {
			value = highBound;
		}

		return value;
	}

	/**
	 * Closes the response body's source unless the request's responseType is 4; close errors are
	 * ignored.
	 */
	public static void closeResponse(HttpResponse response, ApiRequest request) {
		// responseType 4 passes the raw response on, so its body is left open. execute() sets 1,
		// and such bodies are always closed here.
		if (request.responseType != 4) {
			if (response != null) {
				ResponseBody body = response.body;
				if (body != null && body.source() != null) {
					try {
						body.source().close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Closes quietly: null is ignored and IOExceptions are swallowed.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}

		}
	}

	/**
	 * The result always has length max: longer input is cut and shorter input is padded with
	 * zeros, e.g. [1, 2] with max 4 gives [1, 2, 0, 0]. A negative max throws.
	 */
	public static float[] copyOf(float[] data, int max) {
		if (max < 0) {
			// max is checked before data is touched, so copyOf(null, -1) throws
			// IllegalArgumentException rather than NullPointerException.
			throw new IllegalArgumentException();
		} else {
			int length = data.length;
			if (length < 0) {
				throw new ArrayIndexOutOfBoundsException();
			} else {
				int copyLength = Math.min(max, length);
				// A new float array starts filled with zeros, which supplies the padding when max
				// exceeds data.length.
				float[] result = new float[max];
				System.arraycopy(data, 0, result, 0, copyLength);
				return result;
			}
		}
	}

	/**
	 * Copies the raw resource id into outFile and returns the stream copy's result.
	 * openRawResource throws for an unknown id before any file is written.
	 */
	public static boolean copyToFile(File outFile, Resources res, int id) {
		InputStream is = null;

		try {
			is = res.openRawResource(id);
			return copyToFile(outFile, is);
		} finally {
			// The resource stream is opened here, so it is closed here too, even when copying
			// fails.
			closeQuietly(is);
		}
	}

	/**
	 * Overwrites outFile with the rest of inputStream; the stream is not closed here and stays
	 * owned by the caller. Returns false on an I/O failure.
	 */
	public static boolean copyToFile(File outFile, InputStream inputStream) {
		// Disk writes are allowed for this thread while copying and the previous policy is
		// restored in finally, so a caller on the main thread does not trip StrictMode.
		StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
		FileOutputStream out = null;

		try {
			// Opening with append false discards whatever outFile held before.
			out = new FileOutputStream(outFile, false);
			byte[] buffer = new byte[1024];

			int readLen;
			// read() returns -1 only at end of stream, and each chunk of up to 1024 bytes is
			// written as it is read.
			while ((readLen = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, readLen);
			}

			return true;
		} catch (IOException e) {
			Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
			return false;
		} finally {
			// The output is closed before the old policy is restored, so the close also runs under
			// the relaxed policy.
			closeQuietly(out);
			StrictMode.setThreadPolicy(old);
		}
	}

	// Splits path data into command nodes with their numeric parameters.
	public static PathNode[] createNodesFromPathData(String pathData) {
		// Null path data yields null, not an empty array.
		if (pathData == null) {
			return null;
		}
		ArrayList nodeList = new ArrayList();
		// start marks the command letter that begins the current segment.
		int start = 0;
		int end;
		// end starts at 1 so the first character, the opening command, is never taken as a
		// boundary.
		for (end = 1; end < pathData.length(); end++) {
			// move to the next command letter; 'e'/'E' belong to exponents
			for (; end < pathData.length(); end++) {
				char ch = pathData.charAt(end);
				// The products are zero or negative only between their two bounds, so this stops
				// at any ASCII letter A-Z or a-z; the 'e'/'E' test then lets exponents through.
				if (((ch - 90) * (ch - 65) <= 0 || (ch - 122) * (ch - 97) <= 0) && ch != 'e' && ch != 'E') {
					break;
				}
			}
			// Each segment runs from one command letter up to the next, e.g. "M10,20L5-3" gives
			// "M10,20" and "L5-3".
			String segment = pathData.substring(start, end).trim();
			// A segment that is only whitespace adds no node.
			if (segment.length() > 0) {
				float[] values;
				if (segment.charAt(0) != 'z' && segment.charAt(0) != 'Z') {
					try {
						// Every number takes at least one character, so the segment length bounds
						// how many values it can hold; copyOf() trims the array to count afterwards.
						float[] parsed = new float[segment.length()];
						int length = segment.length();
						int count = 0;
						// Index 0 is the command letter, so numbers start at 1.
						int numberStart = 1;
						while (numberStart < length) {
							boolean afterExponent = false;
							boolean seenDot = false;
							boolean endOfNumber = false;
							boolean separatorStartsNext = false;
							int numberEnd;
							for (numberEnd = numberStart; numberEnd < segment.length(); numberEnd++) {
								char ch = segment.charAt(numberEnd);
								if (ch != ' ') {
									if (ch != 'E' && ch != 'e') {
										switch (ch) {
										case ',':
											afterExponent = false;
											endOfNumber = true;
											break;
										case '-':
											// a minus not following an exponent starts a new number
											if (numberEnd != numberStart && !afterExponent) {
												afterExponent = false;
												endOfNumber = true;
												separatorStartsNext = true;
												break;
											}
											afterExponent = false;
											break;
										case '.':
											// a second dot starts a new number
											if (!seenDot) {
												afterExponent = false;
												seenDot = true;
												break;
											}
											afterExponent = false;
											endOfNumber = true;
											separatorStartsNext = true;
											break;
										default:
											afterExponent = false;
											break;
										}
									} else {
										// An exponent marker lets a following '-' stay in the same
										// number, so "1e-5" is read as one value.
										afterExponent = true;
									}
								} else {
									afterExponent = false;
									endOfNumber = true;
								}
								if (endOfNumber) {
									break;
								}
							}
							// Adjacent separators, such as a space after a comma, give empty runs
							// that add no value.
							if (numberStart < numberEnd) {
								// Each non-empty run is parsed as a float; for example, "M10,20"
								// gives the runs "10" and "20".
								parsed[count] = Float.parseFloat(segment.substring(numberStart, numberEnd));
								count++;
							}
							// A '-' or second '.' that ends a number also begins the next one, so
							// it is not skipped; other separators are. "L5-3" parses to 5 and -3,
							// and "1.5.5" parses to 1.5 and .5.
							if (separatorStartsNext) {
								numberStart = numberEnd;
							} else {
								numberStart = numberEnd + 1;
							}
						}
						values = copyOf(parsed, count);
					} catch (NumberFormatException e) {
						// A malformed number is rethrown unchecked with the segment text.
						throw new RuntimeException(ViewUtils.concat3("error in parsing \"", segment, "\""), e);
					}
				} else {
					// Close-path commands carry no parameters.
					values = new float[0];
				}
				// The command is the first character of the trimmed segment, so spaces before a
				// command letter are dropped.
				char command = segment.charAt(0);
				PathNode node = new PathNode();
				node.type = command;
				node.params = values;
				nodeList.add(node);
			}
			// The next segment begins at the letter that ended this one.
			start = end;
		}
		// The outer loop's increment steps past a final one-letter command, such as the "z" in
		// "M1,1z", so it is added here with no parameters.
		if (end - start == 1 && start < pathData.length()) {
			char command = pathData.charAt(start);
			float[] values = new float[0];
			PathNode node = new PathNode();
			node.type = command;
			node.params = values;
			nodeList.add(node);
		}
		return (PathNode[]) nodeList.toArray(new PathNode[nodeList.size()]);
	}

	/**
	 * Decodes the whole response body as a bitmap, or wraps a "parseError" error with code 0 when
	 * decoding gives nothing.
	 */
	public static HeaderBuilder parseBitmapResponse(HttpResponse response) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		byte[] imageData = new byte[0];

		try {
			ResponseBody responseBody = response.body;
			DataSource source = responseBody.source();
			DataBuffer buffer = new DataBuffer();
			if (source == null) {
				// This NullPointerException is not an IOException, so it leaves the method instead
				// of reaching the decode step.
				throw new NullPointerException("source == null");
			}

			buffer.writeAll(source);
			// If reading fails, imageData stays empty, decoding returns null and the parse-error
			// path is taken.
			imageData = buffer.readByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A null preferred config lets the decoder choose the bitmap format.
		options.inPreferredConfig = null;
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
		Wrapper errorResponse;
		if (bitmap == null) {
			// The error wraps the response itself, while ApiRequest.parseResponse wraps the caught
			// exception; both use code 0 and "parseError".
			errorResponse = new Wrapper(response);
			errorResponse.errorCode = 0;
			errorResponse.errorDetail = "parseError";
			return new HeaderBuilder(errorResponse);
		} else {
			return new HeaderBuilder(bitmap);
		}
	}

	/**
	 * Copies each node and its parameter array into new arrays, so changing the copy leaves the
	 * input untouched; null input returns null.
	 */
	public static PathNode[] deepCopyNodes(PathNode[] nodes) {
		if (nodes == null) {
			return null;
		} else {
			PathNode[] newNodes = new PathNode[nodes.length];

			for (int index = 0; index < nodes.length; ++index) {
				PathNode node = new PathNode();
				node.type = nodes[index].type;
				// Copying with the array's own length makes a full copy. A node whose params is
				// null throws NullPointerException.
				node.params = copyOf(nodes[index].params, nodes[index].params.length);
				newNodes[index] = node;
			}

			return newNodes;
		}
	}

	/**
	 * Fills errorResponse.errorBody with the body read as UTF-8 text when there is one, then always
	 * sets errorCode to requestType and errorDetail to "responseFromServerError", even if reading
	 * failed.
	 */
	public static void readServerError(Wrapper errorResponse, ApiRequest action, int requestType) {
		try {
			HttpResponse response = errorResponse.response;
			if (response != null) {
				ResponseBody responseBody = response.body;
				// Without a response or a body source, errorBody is left as it was, and only the
				// code and detail are set.
				if (responseBody != null && responseBody.source() != null) {
					DataSource source = errorResponse.response.body.source();
							DataBuffer buffer = new DataBuffer();
					if (source == null) {
						throw new NullPointerException("source == null");
					}

					buffer.writeAll(source);
					errorResponse.errorBody = buffer.readUtf8();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		errorResponse.errorCode = requestType;
		errorResponse.errorDetail = "responseFromServerError";
	}

	public static File getTempFile(Context context) {
		File cacheDir = context.getCacheDir();
		// Without a cache directory no temp file can be made, so callers get null.
		if (cacheDir == null) {
			return null;
		}
		// The pid and thread id in the name keep concurrent callers from picking the same file.
		String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
		// With pid 1234 and thread 56, the names tried are ".font1234-56-0" through
		// ".font1234-56-99".
		for (int index = 0; index < 100; index++) {
			File file = new File(cacheDir, prefix + index);
			try {
				// createNewFile succeeds only for a name not yet taken, so a taken name moves on
				// to the next index; after 100 taken names, null is returned.
				if (file.createNewFile()) {
					return file;
				}
			} catch (IOException e) {
				// try the next file name
			}
		}
		return null;
	}

	public static HttpClient createHttpClient() {
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store initialises the factory with the platform's default trusted
			// certificates.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			SSLContext sslContext = SSLContext.getInstance("SSL");
			// No key managers are given, so no client certificate is offered; trust comes from the
			// managers of the default factory above.
			sslContext.init(null, trustManagers, new SecureRandom());
			SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
			HttpClientBuilder builder = new HttpClientBuilder();
			// The connect, read and write timeouts all get the same value, 20.
			builder.connectTimeout = Durations.checkDuration(20L);
			builder.readTimeout = Durations.checkDuration(20L);
			builder.writeTimeout = Durations.checkDuration(20L);
			// The first trust manager is assumed to be an X509TrustManager; the certificate chain
			// cleaner is built from it.
			X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
			if (sslSocketFactory == null) {
				throw new NullPointerException("sslSocketFactory == null");
			} else if (trustManager == null) {
				throw new NullPointerException("trustManager == null");
			} else {
				builder.sslSocketFactory = sslSocketFactory;
				builder.certificateChainCleaner = TlsPlatform.instance.certificateCleaner(trustManager);
				// Hostnames are checked with HttpsURLConnection's default verifier.
				builder.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
				return new HttpClient(builder);
			}
		} catch (Exception e) {
			// Any setup failure is rethrown unchecked, so callers never receive a null client.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Linear interpolation with value as a fraction from 0 to 1, without clamping: interpolate(0.25, 10, 20)
	 * is 12.5, and values outside 0..1 extrapolate.
	 */
	public static double interpolate(double value, double start, double end) {
		// Subtracting 0.0 and dividing by 1.0 leave value unchanged, so the result is value * (end
		// - start) + start.
		return (value - 0.0) / 1.0 * (end - start) + start;
	}

	/**
	 * Maps the whole content at uri read-only; returns null when no descriptor is opened or an
	 * IOException occurs.
	 */
	public static MappedByteBuffer mmap(Context context, Uri uri) {
		ContentResolver resolver = context.getContentResolver();

		try {
			// Mode "r" opens the content read-only, which matches the READ_ONLY mapping below.
			ParcelFileDescriptor fileDescriptor = ResolverHelper.openFileDescriptor(resolver, uri, "r", null);
			Throwable descriptorFailure = null;

			try {
				if (fileDescriptor == null) {
					return null;
				}

				FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
				Throwable streamFailure = null;

				MappedByteBuffer mapped;
				try {
					FileChannel fileChannel = inputStream.getChannel();
					long length = fileChannel.size();
					// The mapping stays valid after the stream and descriptor are closed below, so
					// the returned buffer is still readable.
					mapped = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, length);
				} catch (Throwable throwable) {
					streamFailure = throwable;
					throw throwable;
				} finally {
					// A close failure after an earlier error is attached as suppressed, so the
					// original error is the one that propagates.
					if (streamFailure != null) {
						try {
							inputStream.close();
						} catch (Throwable suppressed) {
							streamFailure.addSuppressed(suppressed);
						}
					} else {
						inputStream.close();
					}
				}

				return mapped;
			} catch (Throwable throwable) {
				// Any failure in the inner block is recorded so that a failure to close the
				// descriptor can be attached to it.
				descriptorFailure = throwable;
				throw throwable;
			} finally {
				if (fileDescriptor != null) {
					if (descriptorFailure != null) {
						try {
							fileDescriptor.close();
						} catch (Throwable suppressed) {
							descriptorFailure.addSuppressed(suppressed);
						}
					} else {
						fileDescriptor.close();
					}
				}

			}
		} catch (IOException e) {
			// Only an IOException becomes null; other throwables rethrown above leave the method.
			return null;
		}
	}

	public static void setTint(Drawable drawable, int tint) {
		DrawableHelper.setTint(drawable, tint);
	}

	/**
	 * Loads the font through a temporary cache file; returns null when no file can be created,
	 * copying fails or the typeface cannot be created.
	 */
	public Typeface createFromInputStream(Context context, InputStream inputStream) {
		File tempFile = getTempFile(context);
		if (tempFile == null) {
			return null;
		} else {
			Typeface typeface;
			try {
				if (!copyToFile(tempFile, inputStream)) {
					return null;
				}

				// A RuntimeException from Typeface.createFromFile is turned into a null result.
				typeface = Typeface.createFromFile(tempFile.getPath());
			} catch (RuntimeException e) {
				return null;
			} finally {
				// The temp file is removed on every path; the typeface has already been created
				// from it before this runs.
				tempFile.delete();
			}

			return typeface;
		}
	}

	/**
	 * Works like createFromInputStream, but fills the temp file from the raw resource id through
	 * copyToFile(File, Resources, int), which closes the resource stream itself.
	 */
	public Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
		File tempFile = getTempFile(context);
		if (tempFile == null) {
			return null;
		} else {
			Typeface typeface;
			try {
				if (!copyToFile(tempFile, resources, id)) {
					return null;
				}

				typeface = Typeface.createFromFile(tempFile.getPath());
			} catch (RuntimeException e) {
				return null;
			} finally {
				// As above, the temp file is removed whether or not loading succeeded.
				tempFile.delete();
			}

			return typeface;
		}
	}

	/**
	 * Scans every entry once and keeps the lowest score, so the result is the closest match by
	 * weight and then by slant.
	 */
	public FontEntry findBestFont(FontEntry[] fonts, int style) {
		new DialogCallback(8);
		// Style bit 1 asks for bold (weight 700, otherwise 400) and bit 2 asks for italic, as in
		// Typeface.BOLD and Typeface.ITALIC.
		int targetWeight = (style & 1) == 0 ? 400 : 700;
		boolean italic = (style & 2) != 0;
		FontEntry bestFont = null;
		int bestScore = Integer.MAX_VALUE;

		for (FontEntry font : fonts) {
			// Weight distance counts double and a slant mismatch adds only 1, so weight always
			// decides first. For bold italic, a 700 upright font scores 1 and a 600 italic font
			// scores 200.
			int score = Math.abs(font.weight - targetWeight) * 2 + (font.italic == italic ? 0 : 1);
			// Ties keep the earlier font; an empty array returns null.
			if (bestFont == null || bestScore > score) {
				bestFont = font;
				bestScore = score;
			}
		}

		return bestFont;
	}

	/**
	 * Reads the transition alpha through a reflective lookup cached in getTransitionAlphaMethod and getTransitionAlphaMethodFetched; if that is
	 * unavailable, it falls back to the alpha saved on the view.
	 */
	public float getTransitionAlpha(View view) {
		if (!getTransitionAlphaMethodFetched) {
			try {
				// Passing (Class[]) null asks for the overload that takes no arguments.
				getTransitionAlphaMethod = View.class.getDeclaredMethod("getTransitionAlpha", (Class[]) null);
				getTransitionAlphaMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				Log.i("ViewUtilsApi19", "Failed to retrieve getTransitionAlpha method", e);
			}

			// This is set even when the lookup failed, so the lookup is not retried on every call.
			getTransitionAlphaMethodFetched = true;
		}

		if (getTransitionAlphaMethod != null) {
			try {
				return ((Float) getTransitionAlphaMethod.invoke(view, (Object[]) null)).floatValue();
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
				// A failure inside the invoked method is rethrown unchecked, while an access
				// failure falls through to the fallback below.
				throw new RuntimeException(e.getCause());
			}
		}

		Float savedAlpha = (Float) view.getTag(R.id.save_non_transition_alpha);
		// The view's alpha is divided by the saved non-transition alpha, e.g. 0.25 / 0.5 gives
		// 0.5; without a saved tag, the plain alpha is returned.
		return savedAlpha != null ? view.getAlpha() / savedAlpha.floatValue() : view.getAlpha();
	}

	public abstract Typeface createFromFontFamilyFilesResourceEntry(Context context, FontFamilyEntry family, Resources resources, int style);

	public abstract Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style);

	public AppGlobals(int i) {
	}
}
