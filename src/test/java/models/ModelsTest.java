/*
 * Checks that the app's models keep each value under the name the screens read: a unit response
 * passed through SplashActivity.processResult, the date parsers of ItemFragment, and the AppUtils
 * stores for vehicle types, unit directions, favourites and notifications. Each test gets an empty
 * SharedPreferences file installed as AppGlobals.preferences with its editor, so the stores write
 * there and nothing one test saves reaches another.
 */
package models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import Fragments.ItemFragment;
import app.ui.AppUtils;
import network.HeaderBuilder;

/** A unit parsed from a server response, and the SharedPreferences Gson stores, keep every value under one name. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * One unit with two directions, one normal date range and one emergency date that has only an
     * end time and a reason, so the missing start must come back null.
     */
    private static final String UNIT = "{\"unit_code\":7,\"unit_name_ar\":\"\u0645\u0639\u062f\u064a\u0629\",\"unit_name_en\":\"Ferry 7\","
            + "\"type_code\":3,\"city_code\":2,\"status\":\"OPEN\",\"unit_status\":\"EMERG_INTERVALS\",\"all_time_second\":135,"
            + "\"direction\":[{\"dir_code\":\"7-1\",\"lat\":30.61,\"longt\":32.27,\"direction_from\":\"East\",\"direction_to\":\"West\",\"density_name\":\"Low Density\"},"
            + "{\"dir_code\":\"7-2\",\"lat\":30.62,\"longt\":32.28,\"direction_from\":\"West\",\"direction_to\":\"East\",\"density_name\":\"Closed\"}],"
            + "\"date_normal\":[{\"date_from\":\"08:00 AM\",\"date_to\":\"10:00 PM\"}],"
            + "\"date_emerg\":[{\"emerg_to\":\"11:00 AM\",\"emerg_reason\":\"Fog\"}]}";

    @Before
    public void setUp() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("models-test", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        AppGlobals.preferences = prefs;
        AppGlobals.preferencesEditor = prefs.edit();
    }

    @After
    public void tearDown() {
        // Drops anything the success path scheduled on the two splash handlers so it cannot run
        // into the next test.
        if (SplashActivity.splashHandler != null) SplashActivity.splashHandler.removeCallbacksAndMessages(null);
        if (SplashActivity.startHandler != null) SplashActivity.startHandler.removeCallbacksAndMessages(null);
    }

    @Test
    public void favouritesResponseIsReadUnderTheNamesTheScreensRead() {
        // Unit 7 is marked a favourite, so the parsed unit must land in favoriteUnits with
        // favorite set.
        AppGlobals.preferencesEditor.putString("Favorites", "#\"7\"#").commit();
        // The handlers are set before processResult runs, as the success path schedules on them.
        SplashActivity.splashHandler = new Handler(Looper.getMainLooper());
        SplashActivity.startHandler = new Handler(Looper.getMainLooper());
        // Built but not set up; the activity serves only as a context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // The HeaderBuilder pairs the outcome "success" with the body, the form in which requests
        // hand over their answers.
        SplashActivity.processResult(new HeaderBuilder("success", "{\"units\":[" + UNIT + "]}"), activity);

        assertEquals(1, AppGlobals.favoriteUnits.size());
        UnitData unit = AppGlobals.favoriteUnits.get(0);
        assertEquals(7, unit.id);
        assertEquals("Ferry 7", unit.nameEn);
        assertEquals(3, unit.getType());
        assertEquals(2, unit.cityCode);
        assertEquals("OPEN", unit.getMode());
        assertEquals("EMERG_INTERVALS", unit.unitStatus);
        assertEquals(135, unit.allTimeSecond);
        assertTrue(unit.favorite);
        assertEquals(2, unit.directions.size());
        DirectionInfo first = unit.directions.get(0);
        assertEquals("7-1", first.code);
        assertEquals("East", first.directionFrom);
        assertEquals("West", first.directionTo);
        assertEquals("Low Density", first.densityName);
        assertEquals(30.61, first.latitude, 1e-9);
        assertEquals(32.27, first.longitude, 1e-9);
        assertEquals("08:00 AM", unit.getNormalDates().get(0).dateFrom);
        assertEquals("10:00 PM", unit.getNormalDates().get(0).dateTo);
        EmergencyDate emergency = unit.getEmergencyDates().get(0);
        // The emergency entry has no start in the JSON, so the start stays null.
        assertNull(emergency.getFromDate());
        assertEquals("11:00 AM", emergency.toDate);
        assertEquals("Fog", emergency.getReason());
    }

    @Test
    public void unitScreenDateParsersFillTheSameFields() throws Exception {
        JSONObject unit = new JSONObject(UNIT);
        // The parsers' results are cast to the model types; the same JSON must fill the same
        // fields as the splash path above.
        DateRange range = (DateRange) ItemFragment.parseNormalDates(unit).get(0);
        assertEquals("08:00 AM", range.dateFrom);
        assertEquals("10:00 PM", range.dateTo);
        EmergencyDate emergency = (EmergencyDate) ItemFragment.parseEmergencyDates(unit).get(0);
        assertNull(emergency.fromDate);
        assertEquals("11:00 AM", emergency.toDate);
        assertEquals("Fog", emergency.reason);
    }

    @Test
    public void vehicleTypesStoreReadsBackIdsAndModels() {
        VehicleType type = new VehicleType();
        type.id = 3;
        type.name = "Cars";
        type.models = new ArrayList<>();
        type.models.add(new Vehicle(12, "Sedan"));
        ArrayList<VehicleType> types = new ArrayList<>();
        types.add(type);

        // A round trip through the preferences must keep the nested models, not just the top-level
        // type.
        AppUtils.saveVehicleTypes(types);
        ArrayList<VehicleType> loaded = AppUtils.loadVehicleTypes();

        assertEquals(1, loaded.size());
        assertEquals(3, loaded.get(0).id);
        assertEquals("Cars", loaded.get(0).name);
        assertEquals(12, loaded.get(0).models.get(0).id);
        assertEquals("Sedan", loaded.get(0).models.get(0).name);
    }

    @Test
    public void unitsDirectionsStoreReadsBackCoordinates() {
        // A Direction stored in a list of DirectionInfo, inside a UnitDirections kept as
        // UnitDirection, must still read back its code and coordinates through the wider types.
        Direction direction = new Direction();
        direction.code = "105-1";
        direction.latitude = 29.97;
        direction.longitude = 32.55;
        ArrayList<DirectionInfo> directions = new ArrayList<>();
        directions.add(direction);
        ArrayList<UnitDirection> stored = new ArrayList<>();
        stored.add(new UnitDirections(105, directions));

        AppUtils.saveUnitsDirections(stored);
        ArrayList<UnitDirection> loaded = AppUtils.loadUnitsDirections();

        assertEquals(1, loaded.size());
        assertEquals(105, loaded.get(0).unitCode);
        assertEquals("105-1", loaded.get(0).directions.get(0).code);
        assertEquals(29.97, loaded.get(0).directions.get(0).latitude, 1e-9);
        assertEquals(32.55, loaded.get(0).directions.get(0).longitude, 1e-9);
    }

    @Test
    public void favouritesAndNotificationsStoresAddFindAndRemove() {
        // Each store starts as a lone '#', the separator with no entries.
        AppGlobals.preferencesEditor.putString("Favorites", "#").commit();
        AppGlobals.preferencesEditor.putString("Notifications", "#").commit();

        AppUtils.addFavorite("42");
        assertTrue(AppUtils.isFavorite("42"));
        // "4" is a prefix of "42", so isFavorite must match whole ids, not substrings.
        assertFalse(AppUtils.isFavorite("4"));
        assertEquals("42", AppUtils.loadFavorites().get(0));

        NotificationItem item = new NotificationItem();
        item.a = "42";
        item.b = "\u0646\u0641\u0642";
        item.c = "Tunnel";
        item.d = true;
        AppUtils.addNotification(item);
        NotificationItem loaded = AppUtils.loadNotifications().get(0);
        assertEquals("42", loaded.a);
        assertEquals("Tunnel", loaded.c);
        assertTrue(loaded.d);
        // e was never set and reads back false.
        assertFalse(loaded.e);

        // Removing by the unit id must empty the notification store and clear the favourite.
        AppUtils.removeNotification("42");
        assertEquals(0, AppUtils.loadNotifications().size());
        AppUtils.removeFavorite("42");
        assertFalse(AppUtils.isFavorite("42"));
    }
}
