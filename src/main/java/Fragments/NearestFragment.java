/*
 * Shows the units nearest to the user's position, together with the saved vehicle category and
 * type. onCreateView fills the shared static view fields. Once a non-zero user position is known,
 * it calls showUnits. showUnits either renders the cached AppGlobals.nearestUnits or builds a body
 * of each unit's distance and sends it through requestNearest. handleResponse parses the reply
 * into AppGlobals.nearestUnits and switches the screen between list, empty text, spinner and
 * pull-to-refresh states. Because the views are static, every static method works on the views of
 * the latest onCreateView, which must have run before any of them.
 */
package Fragments;

import app.handlers.DialogChoiceListener;

import app.adapter.NearestAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.listeners.NearestClickListener;

import models.DirectionInfo;
import models.EmergencyDate;
import models.DateRange;
import models.UnitDirection;
import models.UnitData;
import models.VehicleModel;

import com.baoyz.widget.PullRefreshLayout;
import com.lantevo.crossings.MainActivity;
import com.lantevo.crossings.R;
import com.victor.loading.rotate.RotateLoading;

import network.HeaderBuilder;

import dialogs.AlertDialogBuilder;

import app.handlers.ActionDispatcher;
import app.handlers.ViewUtils;
import app.ui.AppUtils;
import concurrent.Wrapper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearestFragment extends Fragment {

    /**
     * The views are static so the static methods can reach them without an instance. Each
     * onCreateView replaces them, and they stay null until the first one runs.
     */
    public static RecyclerView recyclerView ;
    public static TextView noItemsText , categoryValueView , categoryTitleView , typeValueView , typeTitleView ;
    public static RotateLoading loadingView ;
    public static PullRefreshLayout refreshLayout ;
    public static LinearLayoutManager layoutManager ;
    /**
     * True while a pull-to-refresh is in progress. handleResponse and the failure path of
     * showUnits stop the refresh indicator and reset this flag when it is set.
     */
    public static boolean refreshing = false ;
    /**
     * Request body last built by showUnits: an object whose "units" array holds one entry of
     * unit_code and loc per unit.
     */
    public static JSONObject unitsJson ;
    public ImageView refreshIcon ;
    /**
     * Replaced by a new NearestAdapter each time a non-empty unit list is shown.
     */
    public static NearestAdapter adapter ;
    public View rootView ;
    /**
     * Set by requestLocation only while AppGlobals.currentTab is 2, and cleared by onResume when
     * it shows the enable-location hint.
     */
    public static boolean awaitingLocation;

    /**
     * Handles the reply to the nearest request. response.names holds the outcome and
     * response.values the message or JSON body, both cast to String. "failed" with no message
     * opens the server-connection dialog, and "failed" with "No Internet" only ends the loading
     * state. "success" parses and shows the units. Any other pair, including "failed" with other
     * text, shows the no-nearest text.
     */
    public static void handleResponse(HeaderBuilder response, Activity activity)
    {

        // Cleared first so the global loading flag that requestNearest set is reset whichever
        // branch follows.
        AppGlobals.loading = false ;
        String result = (String) response.names , message = (String) response.values ;
        if(result.equals("failed") && message == null)
        {
            // false selects the no-connection-to-server dialog rather than the no-internet one.
            showConnectionError(activity , false);
        }
        else if(result.equals("failed") && message.equals("No Internet"))
        {
            // no message for a missing connection here; the spinner and pull indicator stop
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            refreshing = false ;
            // Re-enables pull-to-refresh, which requestNearest disabled before sending.
            refreshLayout.setEnabled(true);
        }
        else if(result.equals("success"))
        {

            try{
                // The list is replaced before parsing. If the body is not valid JSON, the global
                // list is left empty rather than keeping the previous units, so a later showUnits
                // shows the no-nearest text instead of fetching again.
                AppGlobals.nearestUnits = new ArrayList<>();

                final JSONObject object = new JSONObject( message );

                // A missing "units" key throws here and ends in the outer catch with a failure
                // toast.
                JSONArray unitsArray = object.getJSONArray("units");
                for(int h = 0 ; h < unitsArray.length() ; h ++)
                {
                    // Per-unit try. A missing or mistyped field in this unit, including one inside
                    // its direction list, drops only this unit, and parsing goes on with the next.
                    try{
                        final JSONObject unitObject = unitsArray.getJSONObject(h);
                        final UnitData unitData = new UnitData();

                        // Required fields: getInt and getString throw when a key is absent, so a
                        // unit lacking any of these is skipped.
                        unitData.id = unitObject.getInt("unit_code") ;
                        unitData.nameAr = unitObject.getString("unit_name_ar") ;
                        unitData.nameEn = unitObject.getString("unit_name_en") ;
                        unitData.type = unitObject.getInt("type_code") ;
                        unitData.cityCode = unitObject.getInt("city_code") ;
                        unitData.directions = new ArrayList<>() ;

                        final JSONArray directionArray = unitObject.getJSONArray("direction");
                        // Every direction entry needs all six keys. lat and longt are read as
                        // doubles, and a non-numeric value skips the whole unit.
                        for(int i = 0 ; i < directionArray.length() ; i ++)
                        {

                            final JSONObject dirObject = directionArray.getJSONObject(i);
                            final DirectionInfo directionInfo = new DirectionInfo();
                            directionInfo.code = dirObject.getString("dir_code");
                            directionInfo.directionFrom = dirObject.getString("direction_from");
                            directionInfo.directionTo = dirObject.getString("direction_to");
                            directionInfo.densityName = dirObject.getString("density_name");
                            directionInfo.latitude = dirObject.getDouble("lat");
                            directionInfo.longitude = dirObject.getDouble("longt");
                            unitData.directions.add(directionInfo);
                        }
                        unitData.status =  unitObject.getString("status");
                        unitData.unitStatus = unitObject.getString("unit_status");

                        // date_normal, date_emerg and all_time_second are each optional; a missing
                        // one stays unset.
                        if(unitObject.has("date_normal"))
                        {
                            unitData.normalDates = new ArrayList<>();
                            JSONArray dateNormal = unitObject.getJSONArray("date_normal");

                            for (int i = 0; i < dateNormal.length(); i++) {
                                JSONObject dateObject = dateNormal.getJSONObject(i);
                                DateRange dateRange = new DateRange();
                                dateRange.dateFrom = dateObject.getString("date_from");
                                dateRange.dateTo = dateObject.getString("date_to");
                                unitData.normalDates.add(dateRange);
                            }
                        }

                        if(unitObject.has("date_emerg"))
                        {
                            unitData.emergencyDates = new ArrayList<>();
                            JSONArray dateEmerg = unitObject.getJSONArray("date_emerg");
                            for(int i = 0 ; i < dateEmerg.length() ; i ++)
                            {
                                JSONObject emergObject = dateEmerg.getJSONObject(i);
                                EmergencyDate emergencyDate = new EmergencyDate();
                                // Start and end are each optional, but "emerg_reason" is required.
                                if(emergObject.has("emerg_from"))
                                {
                                    emergencyDate.fromDate = emergObject.getString("emerg_from");
                                }
                                if(emergObject.has("emerg_to"))
                                {
                                    emergencyDate.toDate = emergObject.getString("emerg_to");
                                }
                                emergencyDate.reason = emergObject.getString("emerg_reason");

                                unitData.emergencyDates.add(emergencyDate);
                            }
                        }
                        if(unitObject.has("all_time_second"))
                        {
                            unitData.allTimeSecond = unitObject.getInt("all_time_second");
                        }
                        // Favorites are matched on the unit id in string form: id 42 is checked as
                        // "42".
                        if(AppUtils.isFavorite(""+unitData.id))
                        {
                            unitData.favorite = true ;
                        }

                        // Only units that parsed this far are added, in the order of the server
                        // array.
                        AppGlobals.nearestUnits.add(unitData);
                    }
                    catch(Exception e)
                    {
                        // a unit that fails to parse is skipped
                    }

                }

                // Both loading indicators are cleared before the list or empty text is shown. The
                // catch and the final else repeat the same two steps.
                if(loadingView.isStart())
                {
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }
                if(refreshing == true)
                {
                    refreshLayout.setRefreshing(false);
                    refreshing = false ;
                }

                // A non-empty list re-enables pull-to-refresh and sets a fresh adapter. An empty
                // one leaves pull-to-refresh disabled and shows the no-nearest text.
                if(AppGlobals.nearestUnits.size() > 0)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    noItemsText.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);
                    adapter = new NearestAdapter(AppGlobals.nearestUnits, MainActivity.instance);
                    recyclerView.setAdapter(adapter);
                }
                else{
                    recyclerView.setVisibility(View.GONE);
                    noItemsText.setVisibility(View.VISIBLE);
                    noItemsText.setTypeface(AppGlobals.regularTypeface);
                    refreshLayout.setEnabled(false);
                    noItemsText.setText(activity.getString(R.string.nearest_fragment_layout_no_nearest));
                }
            }
            catch(Exception e)
            {
                // Reached when parsing the body or showing the list throws. Errors inside a single
                // unit are caught earlier and never reach this point.
                if(loadingView.isStart())
                {
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }
                if(refreshing == true)
                {
                    refreshLayout.setRefreshing(false);
                    refreshing = false ;
                }

                AppUtils.showToast(activity, ""+activity.getString(R.string.inbox_fragment_failed_to_get_data));


            }
        }
        else
        {

            // Covers every outcome other than the three above, for example "failed" with a message
            // other than "No Internet".
            if(loadingView.isStart())
            {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
            if(refreshing == true)
            {
                refreshLayout.setRefreshing(false);
                refreshing = false ;
            }

            recyclerView.setVisibility(View.GONE);
            noItemsText.setVisibility(View.VISIBLE);
            noItemsText.setTypeface(AppGlobals.regularTypeface);
            noItemsText.setText(activity.getString(R.string.nearest_fragment_layout_no_nearest));
        }


    }

    /**
     * Looks up a model name from the string forms of a type id and a model id. For example, type
     * "3" and model "12" give the name of model 12 within type 3. Returns an empty string when
     * either id has no match. The type loop has no break, so if two types share an id, the last
     * one's models are searched.
     */
    public static String getVehicleName(String vehicleTypeCode , String vehicleModelCode)
    {
        String vehicleModelName = "" ;
        // The vehicle types are loaded on first use and kept in AppGlobals.vehicleTypes for later calls.
        if(AppGlobals.vehicleTypes == null)
        {
            AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();
        }
        // Starts empty so that an unknown type code skips the model loop and the result stays "".
        ArrayList<VehicleModel> vehicleModels = new ArrayList<>();
        for(int i = 0 ; i < AppGlobals.vehicleTypes.size() ; i ++)
        {
            if((""+AppGlobals.vehicleTypes.get(i).id).equals(vehicleTypeCode))
            {
                vehicleModels = AppGlobals.vehicleTypes.get(i).models ;
            }
        }
        for(int i = 0 ; i < vehicleModels.size() ; i ++)
        {
            if((""+vehicleModels.get(i).id).equals(vehicleModelCode))
            {
                vehicleModelName = vehicleModels.get(i).name ;
                break;
            }
        }


        return vehicleModelName ;

    }

    /**
     * Returns the name of the first vehicle type whose id in string form equals the code, or an
     * empty string if none matches. The types are loaded into AppGlobals.vehicleTypes on first
     * need.
     */
    public static String getVehicleTypeName(String vehicleTypeCode)
    {

        String vehicleTypeName = "" ;
        if(AppGlobals.vehicleTypes == null)
        {
            AppGlobals.vehicleTypes = AppUtils.loadVehicleTypes();
        }

        for(int i = 0 ; i < AppGlobals.vehicleTypes.size() ; i ++)
        {
            if((""+AppGlobals.vehicleTypes.get(i).id).equals(vehicleTypeCode))
            {
                vehicleTypeName = AppGlobals.vehicleTypes.get(i).name ;
                break;
            }
        }

        return vehicleTypeName ;

    }

    /**
     * POSTs the distance body built by showUnits to the nearest endpoint. AppGlobals.loading is
     * set and pull-to-refresh disabled here. handleResponse clears the flag and, on its listing
     * and No Internet paths, enables pull-to-refresh again.
     */
    public static void requestNearest(Activity activity , JSONObject jsonObject )
    {
        AppGlobals.loading = true ;
        refreshLayout.setEnabled(false);
        String url = "https://api.service.example/ords/app_pro/app_client/nearest?vehicle_code=";
        // When ViewUtils.prefEquals reports true for the VehicleCode preference, the literal 1 is
        // sent as the vehicle code. Otherwise the stored code is sent lower-cased.
        url = url + (ViewUtils.prefEquals(AppGlobals.preferences, "VehicleCode","","")?1:AppGlobals.preferences.getString("VehicleCode","").toLowerCase());
        // The language value is appended lower-cased, with no encoding.
        url = url + "&lang=" + AppGlobals.preferences.getString("Lang","").toLowerCase();
        AppGlobals.sendPostRequest(activity , jsonObject , url , 7);
    }

    /**
     * Shows the cached AppGlobals.nearestUnits without a network call when the list exists, and a
     * cached empty list shows the no-nearest text instead of refetching. With no cache, it starts
     * the spinner and builds a body of every unit's code and distance to the user. It keeps that
     * body in unitsJson and then either sends it or, with no network, opens the no-internet
     * dialog.
     */
    public static void showUnits(FragmentActivity activity)
    {
        if(AppGlobals.nearestUnits != null)
        {
            try{
                if(AppGlobals.nearestUnits.size() > 0)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    noItemsText.setVisibility(View.GONE);
                    refreshLayout.setEnabled(true);
                    adapter = new NearestAdapter(AppGlobals.nearestUnits, MainActivity.instance);
                    recyclerView.setAdapter(adapter);
                }
                else{
                    recyclerView.setVisibility(View.GONE);
                    noItemsText.setVisibility(View.VISIBLE);
                    noItemsText.setTypeface(AppGlobals.regularTypeface);
                    refreshLayout.setEnabled(false);
                    noItemsText.setText(activity.getString(R.string.nearest_fragment_layout_no_nearest));
                }
            }
            catch(Exception e)
            {
                // Fallback if showing the cached list throws: the no-nearest text replaces the
                // list.
                recyclerView.setVisibility(View.GONE);
                noItemsText.setVisibility(View.VISIBLE);
                noItemsText.setTypeface(AppGlobals.regularTypeface);
                noItemsText.setText(activity.getString(R.string.nearest_fragment_layout_no_nearest));
            }
        }
        else{
            // The spinner runs while the body is built and the request is pending.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            try{
                JSONArray unitsArray =new JSONArray();
                JSONObject json ;

                // The units in AppGlobals.units are used when present; otherwise the directions come from
                // AppUtils.loadUnitsDirections.
                if(AppGlobals.units != null)
                {
                    for(int i = 0 ; i < AppGlobals.units.size() ; i ++)
                    {
                        json =new JSONObject();
                        json.put("unit_code" , ""+AppGlobals.units.get(i).id);

                        // distance to the nearer of the unit's first two directions
                        double dis_dir0 , dis_dir1 ;
                        // Each unit needs at least two directions. With fewer, get(1) throws and
                        // the catch at the end abandons the whole request with a failure toast.
                        dis_dir0 = AppUtils.calculateGreatCircleDistance(AppGlobals.userLatitude , AppGlobals.userLongitude , AppGlobals.units.get(i).directions.get(0).latitude , AppGlobals.units.get(i).directions.get(0).longitude) ;
                        dis_dir1 = AppUtils.calculateGreatCircleDistance(AppGlobals.userLatitude , AppGlobals.userLongitude , AppGlobals.units.get(i).directions.get(1).latitude , AppGlobals.units.get(i).directions.get(1).longitude) ;
                        // Worked example: distances 2.5 and 0.8 store "0.800", and equal distances
                        // keep the first direction's value. Locale.ENGLISH keeps a dot decimal
                        // separator and Western digits whatever the app language is.
                        if(dis_dir0 > dis_dir1)
                        {
                            json.put("loc",String.format(Locale.ENGLISH,"%.3f",dis_dir1));
                        }
                        else{
                            json.put("loc",String.format(Locale.ENGLISH,"%.3f",dis_dir0));
                        }

                        unitsArray.put(json);
                    }
                }
                else
                {
                    // Builds the same per-unit entries from the directions that AppUtils loads,
                    // but measures with calculateHaversineDistance. Each entry again needs at
                    // least two directions.
                    ArrayList<UnitDirection> unitsDirections = AppUtils.loadUnitsDirections();


                    for(int i = 0 ; i < unitsDirections.size() ; i ++)
                    {
                        json =new JSONObject();
                        json.put("unit_code" , ""+unitsDirections.get(i).unitCode);
                        double dis_dir0 , dis_dir1 ;
                        dis_dir0 = AppUtils.calculateHaversineDistance(AppGlobals.userLatitude , AppGlobals.userLongitude , unitsDirections.get(i).directions.get(0).latitude , unitsDirections.get(i).directions.get(0).longitude) ;
                        dis_dir1 = AppUtils.calculateHaversineDistance(AppGlobals.userLatitude , AppGlobals.userLongitude , unitsDirections.get(i).directions.get(1).latitude , unitsDirections.get(i).directions.get(1).longitude) ;
                        if(dis_dir0 > dis_dir1)
                        {
                            json.put("loc",String.format(Locale.ENGLISH,"%.3f",dis_dir1));
                        }
                        else{
                            json.put("loc",String.format(Locale.ENGLISH,"%.3f",dis_dir0));
                        }
                        unitsArray.put(json);
                    }
                }


                JSONObject object = new JSONObject() ;
                object.put("units" , unitsArray);
                // Stored in the static field as well as passed on, so the last body outlives this
                // call.
                unitsJson = object ;
                if(AppGlobals.networkMonitor.isNetworkConnected() == false)
                {
                    // true selects the no-internet dialog variant, and no request is sent.
                    showConnectionError(activity , true);
                }
                else
                {
                    requestNearest(activity , object );
                }
            }
            catch(Exception e)
            {
                // The spinner is stopped unconditionally because this branch started it.
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
                if(refreshing == true)
                {
                    refreshLayout.setRefreshing(false);
                    refreshing = false ;
                }
                AppUtils.showToast(activity, ""+activity.getString(R.string.inbox_fragment_failed_to_get_data));
            }
        }

    }

    /**
     * Asks MainActivity for the location. awaitingLocation is set only while tab 2 is current, so
     * onResume shows the enable-location hint only for requests made from that tab.
     */
    public static void requestLocation() {
        if(AppGlobals.currentTab==2)
            awaitingLocation=true;
        MainActivity.requestLocation();
    }

    /**
     * Opens a non-cancelable error dialog, so only its buttons close it. showSettings true gives
     * the no-internet message with its retry and cancel texts, and false gives the
     * no-connection-to-server message. Each variant has its own DialogChoiceListener code for the
     * positive button and ActionDispatcher code for the negative one.
     */
    public static void showConnectionError(final Activity activity , boolean showSettings)
    {
        try{
            // The stored language is applied first so the dialog strings resolve in it. A failure
            // is ignored and the dialog opens in the current language.
            AppUtils.setAppLocale(activity,AppGlobals.preferences.getString("Lang",""));
        }catch (Exception e)
        {

        }

        if(showSettings)
        {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.setTitle(R.string.app_name);
            alertDialogBuilder.setMessage(R.string.no_internet_connection_message);
            alertDialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            alertDialogBuilder.setIcon(R.drawable.ic_dialog_error);
            alertDialogBuilder.dialog.setCancelable(false);
            alertDialogBuilder.setPositiveText(activity.getString(R.string.no_internet_connection_retry));
            alertDialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            alertDialogBuilder.showPositiveButton();
            alertDialogBuilder.setNegativeText(activity.getString(R.string.no_internet_connection_cancel));
            alertDialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            alertDialogBuilder.showNegativeButton();
            alertDialogBuilder.setPositiveListener(new DialogChoiceListener(activity , 11));
            alertDialogBuilder.setNegativeListener(new ActionDispatcher(26));
            alertDialogBuilder.show();

        }
        else
        {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.setTitle(R.string.app_name);
            alertDialogBuilder.setMessage(R.string.no_connection_to_server_message);
            alertDialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            alertDialogBuilder.setIcon(R.drawable.ic_dialog_error);
            alertDialogBuilder.dialog.setCancelable(false);
            alertDialogBuilder.setPositiveText(activity.getString(R.string.no_connection_to_server_retry));
            alertDialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            alertDialogBuilder.showPositiveButton();
            alertDialogBuilder.setNegativeText(activity.getString(R.string.no_connection_to_server_cancel));
            alertDialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            alertDialogBuilder.showNegativeButton();
            alertDialogBuilder.setPositiveListener(new DialogChoiceListener(activity, 12));
            alertDialogBuilder.setNegativeListener(new ActionDispatcher(27));
            alertDialogBuilder.show();

        }
    }

    /**
     * Inflates the layout, fills the static view fields, shows the saved vehicle category and
     * type, and lists units only once a position is known.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.nearest_fragment_layout, container, false);
        if(AppGlobals.vehicleTypes == null)
        {
            AppUtils.loadVehicleTypes();
        }

        // Location is requested only when both vehicle settings are set and AppGlobals.userLatitude and AppGlobals.userLongitude are
        // both zero.
        if(!AppGlobals.preferences.getString("VehicleTypeCode","").equals("") && !AppGlobals.preferences.getString("VehicleCode","").equals("") && AppGlobals.userLatitude == 0 && AppGlobals.userLongitude == 0)
        {
            requestLocation();
        }

        refreshLayout = rootView.findViewById(R.id.pull_nearest_fragment_layout_refresh);
        // All four refresh colors are the primary color, so the indicator shows one color
        // throughout.
        refreshLayout.setRefreshStyle(4);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary),getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new Wrapper(16, this));

        categoryTitleView = rootView.findViewById(R.id.txt_nearest_fragment_layout_catogery_title);
        categoryValueView = rootView.findViewById(R.id.txt_nearest_fragment_layout_catogery_value);
        typeTitleView = rootView.findViewById(R.id.txt_nearest_fragment_layout_type_title);
        typeValueView = rootView.findViewById(R.id.txt_nearest_fragment_layout_type_value);


        categoryTitleView.setTypeface(AppGlobals.regularTypeface);
        categoryValueView.setTypeface(AppGlobals.semiBoldTypeface);
        typeTitleView.setTypeface(AppGlobals.regularTypeface);
        typeValueView.setTypeface(AppGlobals.semiBoldTypeface);

        if(AppGlobals.vehicleTypes == null)
        {
            AppUtils.loadVehicleTypes();
        }
        // Both title labels start hidden and are shown only when the saved code resolves to a
        // non-empty name.
        categoryTitleView.setVisibility(View.GONE);
        typeTitleView.setVisibility(View.GONE);

        // An empty code is skipped without a lookup. A code unknown to the loaded types resolves
        // to "" and keeps the title hidden.
        if(!(AppGlobals.preferences.getString("VehicleTypeCode","").equals("")) && !(getVehicleTypeName(AppGlobals.preferences.getString("VehicleTypeCode","")).equals("")))
        {
            categoryTitleView.setVisibility(View.VISIBLE);
            categoryValueView.setText(getVehicleTypeName(AppGlobals.preferences.getString("VehicleTypeCode","")));
        }

        // The model is looked up inside the saved type, so a model code that belongs to a
        // different type resolves to "" and stays hidden.
        if(!(AppGlobals.preferences.getString("VehicleCode","").equals("")) && !(getVehicleName(AppGlobals.preferences.getString("VehicleTypeCode",""),AppGlobals.preferences.getString("VehicleCode","")).equals("")))
        {
            typeTitleView.setVisibility(View.VISIBLE);
            typeValueView.setText(getVehicleName(AppGlobals.preferences.getString("VehicleTypeCode",""),AppGlobals.preferences.getString("VehicleCode","")));
        }

        // The list is laid out vertically by a LinearLayoutManager tied to the host activity.
        layoutManager = new LinearLayoutManager(getActivity());

        refreshIcon = rootView.findViewById(R.id.img_nearest_fragment_layout_refresh);
        noItemsText = rootView.findViewById(R.id.txt_nearest_fragment_layout_no_items);
        loadingView = rootView.findViewById(R.id.rotateloading_nearest_fragment_layout);
        loadingView.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.rec_nearest_fragment_layout);
        recyclerView.setLayoutManager(layoutManager);

        // Each tappable view gets a NearestClickListener holding this fragment and a distinct
        // index: 0 for the refresh icon, 1 for the category value and 2 for the type value.
        refreshIcon.setOnClickListener(new NearestClickListener(this , 0));
        categoryValueView.setOnClickListener(new NearestClickListener(this , 1));
        typeValueView.setOnClickListener(new NearestClickListener(this , 2));




        // The units are fetched or shown only once AppGlobals.userLatitude or AppGlobals.userLongitude is non-zero; otherwise this
        // waits for requestLocation.
        if(AppGlobals.userLatitude != 0 || AppGlobals.userLongitude != 0)
        {

            showUnits(getActivity());

        }
        return rootView;
    }

    /**
     * Acts on awaitingLocation only when location is off: the flag is cleared and the list is
     * replaced by the enable-location text. With location on, the flag stays set for a later
     * resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(awaitingLocation && !MainActivity.isLocationEnabled()){
            // Cleared before the hint is shown, so the hint appears once per location request.
            awaitingLocation=false;
            final String enableLocationText=getString(R.string.nearest_fragment_layout_enable_location);
            recyclerView.setVisibility(View.GONE);
            noItemsText.setVisibility(View.VISIBLE);
            noItemsText.setTypeface(AppGlobals.regularTypeface);
            noItemsText.setText(enableLocationText);
        }

    }
}
