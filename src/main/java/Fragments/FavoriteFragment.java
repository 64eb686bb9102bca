/*
 * Shows the user's saved units as a vertical list, with their details fetched from a server.
 * loadFavorites turns the locally stored unit codes into a request body, and when the device is
 * online fetchFavorites posts it. handleResponse parses the reply into AppGlobals.favoriteUnits
 * and then shows the list, the empty-state text or an error. The views and flags live in static
 * fields so these static methods can reach them, which means onCreateView must have bound them
 * before any of those methods run. fetchFavorites sets AppGlobals.loading and disables
 * pull-to-refresh, and handleResponse clears both as its first steps.
 */
package Fragments;

import app.handlers.ActionDispatcher;
import app.handlers.DialogChoiceListener;
import app.handlers.ViewClickListener;

import app.adapter.FavoriteAdapter;

import app.ui.AppUtils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import models.DateRange;
import models.DirectionInfo;
import models.EmergencyDate;
import models.UnitData;

import com.baoyz.widget.PullRefreshLayout;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.victor.loading.rotate.RotateLoading;

import concurrent.Wrapper;

import dialogs.AlertDialogBuilder;

import network.HeaderBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static view fields point at the views from the most recent onCreateView, so a newly created
 * instance replaces what the static methods update, while rootView and refreshImage belong to each
 * instance.
 */
public class FavoriteFragment extends Fragment {
    public static TextView noItemsText;
    public static RotateLoading loadingView;
    public static PullRefreshLayout refreshLayout;
    /**
     * This class only reads this flag and resets it to false; handleResponse checks it to decide
     * whether the pull-to-refresh indicator needs stopping.
     */
    public static boolean isRefreshing = false;
    public static RecyclerView recyclerView;
    public static FavoriteAdapter favoriteAdapter;
    public View rootView;
    public ImageView refreshImage;
    public static LinearLayoutManager layoutManager;
    /**
     * Holds the request body built by the last loadFavorites call made with buildOnly false; it
     * stays null until such a call succeeds.
     */
    public static JSONObject unitsJson;

    public FavoriteFragment() {

    }

    /**
     * response.names carries the outcome string ("success", "failed" or other) and response.values
     * carries the JSON payload or the failure detail. Every path that returns normally re-enables
     * pull-to-refresh first, because fetchFavorites disabled it for the duration of the request.
     */
    public static void handleResponse(HeaderBuilder response, Activity activity) {
        AppGlobals.loading = false;
        refreshLayout.setEnabled(true);
        String result = (String) response.names;
        String message = (String) response.values;
        // A failure with no detail shows the server-error dialog (retry or cancel), and a "No
        // Internet" failure stops the spinner and refresh indicator and returns quietly. Any other
        // failure detail falls through to the empty-state branch below.
        if (result.equals("failed")) {
            if (message == null) {
                showErrorDialog(activity, false);
                return;
            } else if (message.equals("No Internet")) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                isRefreshing = false;
                return;
            }
        }

        // Any outcome other than "success" ends in the empty-state text, including a "failed"
        // result whose detail is neither null nor "No Internet". The spinner and refresh indicator
        // are stopped only if they are actually running.
        if (!result.equals("success")) {
            if (loadingView.isStart()) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
            if (isRefreshing) {
                refreshLayout.setRefreshing(false);
                isRefreshing = false;
            }

            recyclerView.setVisibility(View.GONE);
            noItemsText.setVisibility(View.VISIBLE);
            noItemsText.setTypeface(AppGlobals.regularTypeface);
            noItemsText.setText(activity.getString(R.string.favorite_fragment_layout_no_favorite));
        } else {
            try {
                // The list is replaced before parsing, so if the top-level JSON cannot be read,
                // favoriteUnits ends up empty rather than keeping the previous units.
                AppGlobals.favoriteUnits = new ArrayList<>();
                // Expects a payload shaped like {"units":[ {...}, ... ]}, and a missing "units"
                // key throws into the outer catch.
                JSONArray jsonArray = new JSONObject(message).getJSONArray("units");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each unit has its own try, so a unit missing a required key (org.json
                    // getters throw on absent keys) is logged and dropped while the rest are kept.
                    // For example, if three units come back and one lacks "status", two are shown.
                    try {
                        JSONObject unit = jsonArray.getJSONObject(i);
                        UnitData unitData = new UnitData();
                        unitData.id = unit.getInt("unit_code");
                        unitData.nameAr = unit.getString("unit_name_ar");
                        unitData.nameEn = unit.getString("unit_name_en");
                        unitData.type = unit.getInt("type_code");
                        unitData.cityCode = unit.getInt("city_code");
                        ArrayList<DirectionInfo> directionInfos = new ArrayList<>();

                        // "direction" is required, and every direction entry needs all six keys;
                        // one incomplete direction drops the whole unit, not just that direction.
                        JSONArray directionArray = unit.getJSONArray("direction");
                        for (int j = 0; j < directionArray.length(); j++) {
                            JSONObject direction = directionArray.getJSONObject(j);
                            DirectionInfo directionInfo = new DirectionInfo();
                            directionInfo.code = direction.getString("dir_code");
                            directionInfo.directionFrom = direction.getString("direction_from");
                            directionInfo.directionTo = direction.getString("direction_to");
                            directionInfo.densityName = direction.getString("density_name");
                            directionInfo.latitude = direction.getDouble("lat");
                            directionInfo.longitude = direction.getDouble("longt");
                            directionInfos.add(directionInfo);
                        }

                        unitData.directions = directionInfos;
                        unitData.status = unit.getString("status");
                        unitData.unitStatus = unit.getString("unit_status");

                        // "date_normal" is optional, and when it is absent this code leaves
                        // normalDates untouched.
                        if (unit.has("date_normal")) {
                            ArrayList<DateRange> dateRanges = new ArrayList<>();
                            JSONArray dateNormal = unit.getJSONArray("date_normal");
                            for (int k = 0; k < dateNormal.length(); k++) {
                                JSONObject dateObject = dateNormal.getJSONObject(k);
                                DateRange dateRange = new DateRange();
                                dateRange.dateFrom = dateObject.getString("date_from");
                                dateRange.dateTo = dateObject.getString("date_to");
                                dateRanges.add(dateRange);
                            }
                            unitData.normalDates = dateRanges;
                        }

                        if (unit.has("date_emerg")) {
                            ArrayList<EmergencyDate> emergencies = new ArrayList<>();
                            JSONArray dateEmerg = unit.getJSONArray("date_emerg");
                            for (int l = 0; l < dateEmerg.length(); l++) {
                                JSONObject emerObj = dateEmerg.getJSONObject(l);
                                EmergencyDate emergencyDate = new EmergencyDate();
                                // Within an emergency entry, "emerg_from" and "emerg_to" may be
                                // missing, but "emerg_reason" is read unconditionally, so an entry
                                // without it drops the whole unit.
                                if (emerObj.has("emerg_from")) {
                                    emergencyDate.fromDate = emerObj.getString("emerg_from");
                                }
                                if (emerObj.has("emerg_to")) {
                                    emergencyDate.toDate = emerObj.getString("emerg_to");
                                }
                                emergencyDate.reason = emerObj.getString("emerg_reason");
                                emergencies.add(emergencyDate);
                            }
                            unitData.emergencyDates = emergencies;
                        }

                        // "all_time_second" is optional; when it is absent, allTimeSecond keeps
                        // whatever value UnitData starts with.
                        if (unit.has("all_time_second")) {
                            unitData.allTimeSecond = unit.getInt("all_time_second");
                        }
                        // The favorite flag comes from local storage, looked up by the unit code
                        // turned into a string, and not from the server reply.
                        unitData.favorite = AppUtils.isFavorite("" + unitData.id);
                        unitData.hasData = true;
                        AppGlobals.favoriteUnits.add(unitData);
                    } catch (Exception e) {
                        Log.e("exceptionsss", "" + e.getMessage());
                    }
                }
                // The loading indicators are stopped after the loop, whether any unit parsed or
                // not.
                if (loadingView.isStart()) {
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }
                if (isRefreshing) {
                    refreshLayout.setRefreshing(false);
                    isRefreshing = false;
                }
                // The count is 0 when the server array was empty or every unit failed to parse,
                // and both cases show the same empty-state text as a non-success reply.
                if (AppGlobals.favoriteUnits.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noItemsText.setVisibility(View.GONE);
                    // A new adapter is built on each successful response, with
                    // MainActivity.instance as its context rather than the activity argument.
                    favoriteAdapter = new FavoriteAdapter(AppGlobals.favoriteUnits, MainActivity.instance);
                    recyclerView.setAdapter(favoriteAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noItemsText.setVisibility(View.VISIBLE);
                    noItemsText.setTypeface(AppGlobals.regularTypeface);
                    noItemsText.setText(activity.getString(R.string.favorite_fragment_layout_no_favorite));
                }
            } catch (Exception e) {
                // Reached when the payload is not a JSON object or has no "units" array. A toast
                // is shown, but the list and empty-text visibility are left as they were.
                if (loadingView.isStart()) {
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }
                if (isRefreshing) {
                    refreshLayout.setRefreshing(false);
                    isRefreshing = false;
                }
                AppUtils.showToast(activity, "" + activity.getString(R.string.inbox_fragment_failed_to_get_data));
            }
        }
    }

    /**
     * Sets the global loading flag and disables pull-to-refresh until handleResponse runs, then
     * posts jsonObject. The lang query parameter is the stored "Lang" preference lowercased, or
     * empty when that preference is unset.
     */
    public static void fetchFavorites(Activity activity, JSONObject jsonObject) {
        AppGlobals.loading = true;
        refreshLayout.setEnabled(false);
        String url = "https://api.crossings-service.example/ords/app_pro/app_client/favorite?lang=" + AppGlobals.preferences.getString("Lang", "").toLowerCase();
        AppGlobals.sendPostRequest(activity, jsonObject, url, 4);
    }

    /**
     * Builds {"unit":[{"unit_code":"12"},{"unit_code":"30"}]} from stored favorites "12" and "30";
     * with no favorites it builds {"unit":[]}. With buildOnly true it only returns the body. With
     * false it also stores the body in unitsJson and then either sends it or shows the no-internet
     * dialog. Any exception returns null, and nothing is sent.
     */
    public static JSONObject loadFavorites(Activity activity, boolean buildOnly) {
        try {
            ArrayList<String> fav = AppUtils.loadFavorites();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < fav.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("unit_code", "" + fav.get(i));
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("unit", jsonArray);
            if (!buildOnly) {
                unitsJson = jsonObject;
                if (AppGlobals.networkMonitor.isNetworkConnected()) {
                    fetchFavorites(activity, unitsJson);
                } else {
                    showErrorDialog(activity, true);
                }
            }
            return jsonObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The stored locale is applied before any getString call so the dialog text follows the "Lang"
     * preference, and a failure there is ignored. The two branches differ only in their message
     * and button texts and in the listener codes attached to each button.
     */
    public static void showErrorDialog(Activity activity, boolean noInternet) {
        try {
            AppUtils.setAppLocale(activity, AppGlobals.preferences.getString("Lang", ""));
        } catch (Exception ignored) {
        }
        if (noInternet) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.no_internet_connection_message);
            dialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.setIcon(R.drawable.ic_dialog_error);
            // Turning off cancel means the back button or an outside tap cannot dismiss the
            // dialog, so the user has to pick retry or cancel.
            dialogBuilder.dialog.setCancelable(false);
            dialogBuilder.setPositiveText(activity.getString(R.string.no_internet_connection_retry));
            dialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showPositiveButton();
            dialogBuilder.setNegativeText(activity.getString(R.string.no_internet_connection_cancel));
            dialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showNegativeButton();
            dialogBuilder.setPositiveListener(new DialogChoiceListener(activity, 5));
            dialogBuilder.setNegativeListener(new ActionDispatcher(16));
            dialogBuilder.show();
        } else {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.no_connection_to_server_message);
            dialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.setIcon(R.drawable.ic_dialog_error);
            dialogBuilder.dialog.setCancelable(false);
            dialogBuilder.setPositiveText(activity.getString(R.string.no_connection_to_server_retry));
            dialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showPositiveButton();
            dialogBuilder.setNegativeText(activity.getString(R.string.no_connection_to_server_cancel));
            dialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showNegativeButton();
            dialogBuilder.setPositiveListener(new DialogChoiceListener(activity, 6));
            dialogBuilder.setNegativeListener(new ActionDispatcher(17));
            dialogBuilder.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the static views used by the static methods, then decides between fetching from
        // the server and showing the cached AppGlobals.favoriteUnits.
        rootView = inflater.inflate(R.layout.favorite_fragment_layout, container, false);
        refreshLayout = rootView.findViewById(R.id.pull_favorite_fragment_layout_refresh);
        refreshLayout.setRefreshStyle(4);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new Wrapper(14, this));
        layoutManager = new LinearLayoutManager(getActivity());
        refreshImage = rootView.findViewById(R.id.img_favorite_fragment_layout_refresh);
        noItemsText = rootView.findViewById(R.id.txt_favorite_fragment_layout_no_items);
        loadingView = rootView.findViewById(R.id.rotateloading_favorite_fragment_layout);
        // The spinner starts hidden and is shown only on the fetch path below.
        loadingView.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.rec_favorite_fragment_layout);
        recyclerView.setLayoutManager(layoutManager);
        // A fetch happens when favorites are stored locally and either nothing is cached or the
        // cached count differs from the stored count. For example, 3 stored codes with 2 cached
        // units triggers a fetch, while 3 and 3 reuse the cache. Only the counts are compared, not
        // the codes.
        if ((AppGlobals.favoriteUnits == null && AppUtils.loadFavorites().size() > 0) || (AppGlobals.favoriteUnits != null && AppUtils.loadFavorites().size() > 0 && AppGlobals.favoriteUnits.size() != AppUtils.loadFavorites().size())) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            loadFavorites(getActivity(), false);
        } else {
            // If nothing is cached and no favorites are stored, favoriteUnits is null, size()
            // throws, and the catch below shows the empty-state text.
            try {
                if (AppGlobals.favoriteUnits.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noItemsText.setVisibility(View.GONE);
                    favoriteAdapter = new FavoriteAdapter(AppGlobals.favoriteUnits, MainActivity.instance);
                    recyclerView.setAdapter(favoriteAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noItemsText.setVisibility(View.VISIBLE);
                    noItemsText.setTypeface(AppGlobals.regularTypeface);
                    noItemsText.setText(getString(R.string.favorite_fragment_layout_no_favorite));
                }
            } catch (Exception ex) {
                recyclerView.setVisibility(View.GONE);
                noItemsText.setVisibility(View.VISIBLE);
                noItemsText.setTypeface(AppGlobals.regularTypeface);
                noItemsText.setText(getString(R.string.favorite_fragment_layout_no_favorite));
            }
        }
        // The refresh image gets its click listener after the initial load path has been chosen,
        // so it is not wired during that decision.
        refreshImage.setOnClickListener(new ViewClickListener(4, this));
        return rootView;
    }
}
