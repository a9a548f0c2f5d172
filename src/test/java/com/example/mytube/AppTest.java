/*
 * Robolectric tests that drive the app's activities and fragments against a local ApiServer whose
 * URL goes into Constant.API_URL before each test. Requests run on background threads and report
 * on the main looper, so tests that need an answer poll with waitFor, which idles the looper
 * between checks. shown creates MainActivity on first use in a test, switches tabs through the
 * bottom bar and returns whatever fragment sits in R.id.Container. AppRun reuses waitFor and text.
 */
package com.example.mytube;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.server.ApiServer;
import com.example.util.Constant;
import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Static, so the server started by the first test is reused; JUnit makes a new AppTest for
     * each test, so activity starts null every time.
     */
    static String url;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        if (url == null) {
            url = ApiServer.start();
        }
        // Reset before every test because some tests point API_URL at another path or server.
        Constant.API_URL = url;
    }

    /** Runs the main looper until the condition holds, for the answers of background requests. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one already true returns at once;
        // otherwise up to 500 rounds of idle plus 10 ms, at least five seconds, before the assert
        // below fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The fragment shown by MainActivity, after picking the tab when id isn't 0. */
    Fragment shown(int id) {
        if (activity == null) {
            activity = Robolectric.setupActivity(MainActivity.class);
        }
        if (id != 0) {
            // Selecting the item acts like a tap on the bar; idling runs the fragment transaction
            // this posts, so the lookup below finds the new fragment.
            activity.bottomNavigationView.setSelectedItemId(id);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.getSupportFragmentManager().findFragmentById(R.id.Container);
    }

    static String text(View view) {
        // Any view that isn't a TextView makes this throw ClassCastException.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void splashOpensMainWithFontSet() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("myfonts/Montserrat-Regular.ttf", CalligraphyConfig.get().getFontPath());
    }

    @Test
    public void mainScreenShowsHomeAndIconOnlyBar() {
        assertTrue(shown(0) instanceof MainActivityHome);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
        BottomNavigationMenuView menu = (BottomNavigationMenuView) activity.bottomNavigationView.getChildAt(0);
        // The bar has five items; the fifth has its large label hidden and a 30 dp icon, so at
        // density 2 the width must be 60 px within 1.
        assertEquals(5, menu.getChildCount());
        assertEquals(View.GONE, menu.getChildAt(4).findViewById(R.id.largeLabel).getVisibility());
        assertEquals(30 * activity.getResources().getDisplayMetrics().density, menu.getChildAt(4).findViewById(R.id.icon).getLayoutParams().width, 1);
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void appDetailsFillConstantAndShowBanner() throws Exception {
        shown(0);
        LinearLayout adView = activity.findViewById(R.id.ad_view);
        // Exactly one child, so the banner is added once even though the check runs repeatedly.
        waitFor(() -> adView.getChildCount() == 1);
        assertEquals("pub-0000000000000000", Constant.SAVE_ADS_PUB_ID);
        assertEquals("ca-app-pub-0000000000000000/1000000001", ((AdView) adView.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void emptyAnswerShowsNoData() throws Exception {
        // The server has no context at /none and answers 404, so getJSONString returns null and
        // the request gives a null list; the test expects the no-data toast and an empty home
        // list.
        Constant.API_URL = url.replace("api.php", "none");
        ListFragment home = (ListFragment) shown(0);
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> home.getListAdapter() != null && home.getListAdapter().isEmpty());
    }

    @Test
    public void answerWithoutItemsShowsNoData() throws Exception {
        // Port 0 picks a free port; the answer {} has no MY_TUBE_APP key, so getJSONArray throws
        // and ApiTask gives null.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        Constant.API_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        shown(0);
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noNetworkNoRequest() throws Exception {
        // Cleared first so a value left by an earlier request can't make the final assert pass.
        Constant.SAVE_ADS_PUB_ID = null;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shown(0);
        // The sleep and idle give any request started anyway time to answer and run its callback;
        // a value still null shows none was handled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Constant.SAVE_ADS_PUB_ID);
    }

    @Test
    public void backAsksBeforeExit() {
        shown(0);
        // Negative comes first and the loop asserts the activity is still open before each press,
        // so only the positive button finishes it.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeListsLatestVideosAndOpensOne() throws Exception {
        ListFragment home = (ListFragment) shown(0);
        // The server's latest list holds two videos; the click taps position 1, the second row,
        // whose id is "2".
        waitFor(() -> home.getListAdapter() != null && home.getListAdapter().getCount() == 2);
        home.getListView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityVideoDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("Id"));
        assertEquals("2", Constant.HOME_VIDEO_IDD);
    }

    @Test
    public void favoriteTabListsSavedVideos() {
        ListFragment favorite = (ListFragment) shown(R.id.action_favorite);
        assertEquals("Favorite", activity.getSupportActionBar().getTitle());
        assertEquals("No favourite videos", text(favorite.getListView().getEmptyView()));
        // commit writes synchronously; the favourites are read in onResume, so the entry shows
        // once the tab is shown again.
        activity.getSharedPreferences("favorite", 0).edit().putString("1", "Mountains").commit();
        favorite = (ListFragment) shown(R.id.action_favorite);
        assertEquals("Mountains", favorite.getListAdapter().getItem(0));
        favorite.getListView().performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("Id"));
    }

    @Test
    public void profileTabShowsLoginOrNot() {
        assertEquals("You are not logged in", text(shown(R.id.action_profile).getView()));
        activity.myApplication.saveIsLogin(true);
        activity.myApplication.saveLogin("Ann", "ann@example.com", "");
        // ProfileFragment reads login state only when its view is built, so the tab is shown again
        // after saving.
        assertEquals("Ann\nann@example.com", text(shown(R.id.action_profile).getView()));
    }

    @Test
    public void settingSwitchSavesNotification() {
        View notification = shown(R.id.action_setting).getView();
        // On fresh preferences the switch starts checked; one click turns it off and the listener
        // saves false.
        assertTrue(((Checkable) notification).isChecked());
        notification.performClick();
        assertFalse(activity.myApplication.getNotification());
    }

    @Test
    public void aboutTabShowsDeveloper() throws Exception {
        View about = shown(R.id.action_about).getView();
        // The developer line is appended only after the answer arrives, hence the wait.
        waitFor(() -> text(about).equals("MyTube\nDeveloped by MyTube Studio"));
    }

    /**
     * Wraps the given additional data as an opened-notification payload with an id taken from the
     * data's hashCode, then returns the next activity the application started, or null if none.
     */
    static Intent open(String additionalData) throws Exception {
        OneSignal.handleNotificationOpen(RuntimeEnvironment.getApplication(),
                new JSONArray("[{\"custom\": {\"i\": \"" + additionalData.hashCode() + "\", \"a\": " + additionalData + "}}]"), false, null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openedNotificationRoutes() throws Exception {
        // Per the asserts: a nonzero video_id opens the details flagged as from a notification,
        // video_id "0" with a link opens that link, "false" as link opens the splash, and data
        // without video_id starts nothing.
        Intent video = open("{\"video_id\": \"2\"}");
        assertEquals(ActivityVideoDetails.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("Id"));
        assertTrue(video.getBooleanExtra("isNotification", false));
        assertEquals("http://localhost/x", open("{\"video_id\": \"0\", \"external_link\": \"http://localhost/x\"}").getDataString());
        assertEquals(SplashActivity.class.getName(), open("{\"video_id\": \"0\", \"external_link\": \"false\"}").getComponent().getClassName());
        assertNull(open("{\"other\": \"1\"}"));
    }

    @Test
    public void videoDetailsShowAndToggleFavorite() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoDetails.class)
                .putExtra("Id", "1").putExtra("isNotification", true);
        ActivityVideoDetails details = Robolectric.buildActivity(ActivityVideoDetails.class, intent).setup().get();
        // Video "1" loads with its title and description; two clicks save and then remove it, and
        // back starts MainActivity since isNotification is true.
        waitFor(() -> text(details.txtTitle).equals("Mountains"));
        assertEquals("A walk at sunrise.", text(details.txtDescription));
        details.btnFavorite.performClick();
        assertEquals("Mountains", details.favorites.getString("1", null));
        assertEquals("Remove from favourite", text(details.btnFavorite));
        details.btnFavorite.performClick();
        assertFalse(details.favorites.contains("1"));
        details.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // An id the server doesn't know gives an empty array and so the no-data toast.
        Robolectric.buildActivity(ActivityVideoDetails.class, intent.putExtra("Id", "9")).setup();
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void applicationStoresLogin() {
        // Robolectric gives each test a fresh application and preferences, so login starts false
        // here even though other tests saved one.
        MyApplication app = MyApplication.getInstance();
        assertFalse(app.getIsLogin());
        app.saveIsLogin(true);
        app.saveLogin("Ann", "ann@example.com", "ann.png");
        assertTrue(app.getIsLogin());
        assertEquals("Ann ann@example.com ann.png", app.getUserName() + " " + app.getUserEmail() + " " + app.getUserPhoto());
        assertEquals("", app.getUserId_2());
    }
}
