/*
 * Posts and gets through AppGlobals from a bare Robolectric activity against the server AppRun
 * starts, then asserts on what the app's handlers leave in static fields:
 * AppGlobals.favoriteUnits, and the votes of the unit's second direction. Every request is
 * followed by RequestPathTest.settle() before anything is read. The static AppUtils.dialogBuilder
 * is cleared between requests and after every test so it never carries over.
 */
package network;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.AppRun;
import com.lantevo.crossings.Screens;
import com.lantevo.crossings.SplashActivity;
import com.lantevo.crossings.VotingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import Fragments.ItemFragment;
import app.ui.AppUtils;
import models.DirectionInfo;
import models.UnitData;

/** The replacement server answers what the app posts with values computed from it, as the app's handlers read them. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {
    private Activity activity;

    @Before
    public void setUp() {
        Screens.fresh();
        AppRun.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashActivity.splashHandler = new RequestPathTest.CountingHandler();
        SplashActivity.startHandler = new RequestPathTest.CountingHandler();
    }

    @After
    public void tearDown() {
        AppUtils.dialogBuilder = null;
    }

    @Test
    public void twoFavouritesPostedGiveThoseTwoUnits() throws Exception {
        // Three codes go out, but the assertions expect only 16 and 7 back, in the order posted,
        // with 99 left out.
        JSONObject posted = new JSONObject("{\"unit\":[{\"unit_code\":\"16\"},{\"unit_code\":\"99\"},{\"unit_code\":\"7\"}]}");
        AppGlobals.sendPostRequest(activity, posted, RequestPathTest.API + "favorite?lang=en", 9);
        RequestPathTest.settle();

        assertEquals(2, AppGlobals.favoriteUnits.size());
        assertEquals(16, AppGlobals.favoriteUnits.get(0).id);
        assertEquals("3 July Tunnel", AppGlobals.favoriteUnits.get(0).nameEn);
        assertEquals(7, AppGlobals.favoriteUnits.get(1).id);
        assertEquals("El-Shat Ferry", AppGlobals.favoriteUnits.get(1).nameEn);
    }

    @Test
    public void aVotePostedChangesTheNextTally() throws Exception {
        UnitData unit = new UnitData();
        unit.id = 16;
        unit.directions = new ArrayList<>();
        for (String code : new String[] {"1601", "1602"}) {
            DirectionInfo direction = new DirectionInfo();
            direction.code = code;
            unit.directions.add(direction);
        }
        // Both statics hold this one unit, and the tally's answer is read back from its directions
        // 1601 and 1602.
        ItemFragment.unitData = VotingActivity.unitData = unit;
        String tally = "https://api.example/ords/app_pro/app_client/density/vote/unit?lang=en&unit_code=16";

        AppGlobals.sendGetRequest(11, activity, tally);
        RequestPathTest.settle();
        // The counts before the vote are taken from the server rather than assumed, so only the
        // change is checked.
        int low = unit.directions.get(1).votes.low, high = unit.directions.get(1).votes.high;
        AppUtils.dialogBuilder = null;

        JSONObject vote = new JSONObject().put("lang", "en").put("unit_code", "16").put("direction_code", "1602")
                .put("vote", "1").put("user_token", "server-answers-test");
        AppGlobals.sendPostRequest(activity, vote, "https://traffic-service.example/ords/client/density/vote", 10);
        RequestPathTest.settle();
        // Cleared so that the assertions below can pass only if the second tally fills votes
        // again, not from the first answer.
        unit.directions.get(1).votes = null;

        AppGlobals.sendGetRequest(11, activity, tally);
        RequestPathTest.settle();
        // The vote value 1 is expected to add one to low and leave high as it was.
        assertEquals(low + 1, unit.directions.get(1).votes.low);
        assertEquals(high, unit.directions.get(1).votes.high);
    }
}
