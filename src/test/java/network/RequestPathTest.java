/*
 * Checks the request path end to end: GET and POST requests go to the server AppRun.startServer
 * starts, and each outcome reaches the handler of its request type once and on the main thread.
 * CountingHandler stands in for the splash timers, so a success shows as a counted post without
 * the splash moving on. settle waits on HeaderBuilder's set of pending requests before any check,
 * and failures are counted through the app's error log tags and the last dialog shown.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.transition.AppGlobals;

import com.lantevo.crossings.AppRun;
import com.lantevo.crossings.Screens;
import com.lantevo.crossings.R;
import com.lantevo.crossings.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Set;

import app.ui.AppUtils;

/**
 * The app's AppGlobals.sendGetRequest (GET) and AppGlobals.sendPostRequest (POST JSON) reach the replacement server and hand each outcome,
 * once and on the main thread, to the handler of the request type as ("success", body) or ("failed", body or null).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    static final String API = "https://api.crossings.example/ords/app/client/";

    /** Counts the splash timers the success handlers start (and holds them back), noting the thread they start on. */
    static final class CountingHandler extends Handler {
        int posts;
        boolean offMain;

        CountingHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Handler routes post and postDelayed through sendMessageAtTime, so this counts every
         * post; returning true without queueing means the timers never fire.
         */
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            posts++;
            // Records whether any post came from another thread, so the test can require the
            // callbacks to run on the main thread.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            return true;
        }
    }

    private Activity activity;
    private CountingHandler timers;

    @Before
    public void setUp() {
        Screens.fresh();
        AppRun.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both splash handlers are replaced; timers is kept to count the posts of the success
        // handlers.
        SplashActivity.splashHandler = timers = new CountingHandler();
        SplashActivity.startHandler = new CountingHandler();
    }

    @After
    public void tearDown() {
        // The dialog builder is static, so it is cleared to keep a dialog of this test out of the
        // next.
        AppUtils.dialogBuilder = null;
    }

    /** Waits until every request sent has called back and finished. */
    static void settle() {
        // HeaderBuilder's names set holds requests still in flight; once it is empty every request
        // has called back.
        assertTrue("a request never called back", AppRun.until(((Set<?>) HeaderBuilder.getInstance().names)::isEmpty, 30000));
    }

    private static String shownText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : String.join("|", AppRun.texts(dialog.getWindow().getDecorView()));
    }

    private static int failures() {
        // Each failure logs once under this tag, so the count equals the failed callbacks so far.
        return ShadowLog.getLogsForTag("errrrr msg").size();
    }

    @Test
    public void getAndPostComeBackAsSuccessWithTheBodyOnceOnTheMainThread() throws Exception {
        AppGlobals.sendGetRequest(1, activity, API + "main_page?lang=en");
        settle();
        // One post means the GET success reached the handler of request type 1 exactly once, with
        // all 9 units parsed.
        assertEquals(1, timers.posts);
        JSONObject home = SplashActivity.unitsJson;
        assertEquals(9, home.getJSONArray("units").length());
        assertEquals(9, AppGlobals.units.size());

        // A POST of type 9 for unit 3 must replace unitsJson with a new object whose first unit is
        // 3, giving one favourite unit and a second post.
        AppGlobals.sendPostRequest(activity, new JSONObject("{\"unit\":[{\"unit_code\":\"3\"}]}"), API + "favorite?lang=en", 9);
        settle();
        assertEquals(2, timers.posts);
        assertTrue(SplashActivity.unitsJson != home);
        assertEquals(3, SplashActivity.unitsJson.getJSONArray("units").getJSONObject(0).getInt("unit_code"));
        assertEquals(1, AppGlobals.favoriteUnits.size());
        assertEquals(false, timers.offMain);
        assertEquals(0, failures());
    }

    @Test
    public void httpErrorGivesFailedWithItsBodyAndRefusedConnectionFailedWithNone() {
        // A missing path makes the server answer with an error, so type 10 fails with that body
        // logged and the failure dialog shown.
        AppGlobals.sendGetRequest(10, activity, API + "no_such_path?lang=en");
        settle();
        assertEquals(1, failures());
        assertEquals("{\"msg\":\"not found: /ords/app/client/no_such_path\"}", ShadowLog.getLogsForTag("errrrrr body").get(0).msg);
        assertTrue(shownText(), shownText().contains(activity.getString(R.string.dialog_voting_message_failed)));

        // Port 1 on the loopback address refuses the connection, so the failure comes with no
        // body, logged as "null", and the no-internet dialog shows.
        AppGlobals.sendGetRequest(10, activity, "https://127.0.0.1:1/ords/app/client/main_page");
        settle();
        assertEquals(2, failures());
        List<ShadowLog.LogItem> bodies = ShadowLog.getLogsForTag("errrrrr body");
        assertEquals("null", bodies.get(1).msg);
        assertEquals("connectionError", ShadowLog.getLogsForTag("errrrrr details").get(1).msg);
        assertTrue(shownText(), shownText().contains(activity.getString(R.string.no_internet_connection_message)));
        // Neither failure started a splash timer.
        assertEquals(0, timers.posts);
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the mobile network as disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

        AppGlobals.sendGetRequest(0, activity, API + "main_page?lang=en");

        // The dialog is checked straight after the send without waiting, so it must appear before
        // any answer could arrive.
        assertTrue(shownText(), shownText().contains(activity.getString(R.string.no_internet_connection_message)));
        // Settling afterwards keeps this request from calling back during the next test.
        settle();
    }
}
