/*
 * Tests the launch flow from the splash screen: the session check, routing to a screen, push-id
 * posting and the home-location update. RewardsServer.start returns a list that records each
 * request in order as "METHOD path session=... body=...". @Before waits for leftover requests,
 * clears that record and resets RRApplication's static state. Tests set a session cookie on the
 * auth endpoint, start an activity and poll with await until it opens another screen or the record
 * grows. Requests run on AsyncTask's thread pool and post their answers to the main looper, which
 * the tests must idle.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralretra.redroyalty.xtify.XidRequest;
import com.ralretra.rewards.RewardsServer;
import com.xtify.sdk.api.XtifySDK;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, sign-in check and push registration against the sign-in stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Session value the server accepts; "unknown" is used as a value it refuses.
     */
    private static final String KNOWN = "9f3c2a7e51d84b06";
    /**
     * The record line of a user lookup with the accepted session: a GET with an empty body.
     */
    private static final String GET_USER = "GET /api/mobile/user session=" + KNOWN + " body=";
    private final Context app = RuntimeEnvironment.getApplication();
    private List<String> received;

    @Before
    public void freshProcess() throws Exception {
        // Starts the server for this test and takes the list it writes requests into.
        received = RewardsServer.start();
        // A request that an earlier test left running must not land in this test's record.
        awaitRequestsDone();
        received.clear();
        RRApplication.CurrentUser = null;
        // These private statics are cleared by reflection, booleans to false and the request to
        // null, so each test starts as if the process were new.
        for (String name : new String[] {"sCurrentUserIsSet", "sXidIsSet", "sXidRequest"}) {
            Field field = RRApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    @Test
    public void knownSessionOpensRequestedScreenWithCardAndSavesSession() throws Exception {
        // The "games" value of the screen extra must route to GameActivity instead of the menu.
        Intent next = launch(KNOWN, "games");
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        Activity games = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        // The card name and number on the games screen come from the user the server returned.
        assertEquals("Dana Reyes's Card", ((TextView) games.findViewById(R.id.cardholderNameTextView)).getText().toString());
        assertEquals("#6021488820415", ((TextView) games.findViewById(R.id.cardNumberTextView)).getText().toString());
        // The full cookie string and the user JSON, with id 1042, are stored in preferences after
        // a successful check.
        assertEquals(session(KNOWN), RRApplication.Preferences().getString(RRApplication.sCookiePreference, null));
        assertTrue(RRApplication.Preferences().getString(RRApplication.sUserPreference, "").contains("\"id\":1042"));
    }

    @Test
    public void withoutAKnownSessionHomeAsksToSignIn() throws Exception {
        // Both a missing cookie and a refused one must route to HomeActivity with need_to_auth set
        // and store nothing.
        for (String cookie : new String[] {null, "unknown"}) {
            Intent next = launch(cookie, null);
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("need_to_auth", false));
            assertNull(RRApplication.Preferences().getString(RRApplication.sCookiePreference, null));
            assertNull(RRApplication.CurrentUser);
        }
        // Only one request is recorded, so with no cookie at all no user lookup is sent.
        assertEquals(Arrays.asList("GET /api/mobile/user session=unknown body="), received);
    }

    @Test
    public void splashLeftAndReturnedToStillOpensTheScreen() throws Exception {
        CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(), session(KNOWN));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup();
        // The splash pauses before the user lookup answers; the answer is then run and 5 s of
        // looper time pass while it is paused, and after resume it must still open the menu.
        splash.pause();
        awaitRequestsDone();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        splash.resume();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        assertEquals(MenuActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsTheDialogAndOpensNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash show a non-cancelable "No Internet Connection"
        // dialog and start nothing, even after 5 s.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher(null)).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void xidIsPostedOnceAfterTheUserIsKnownAndHandOffSignsInAgain() throws Exception {
        Intent next = launch(KNOWN, null);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // The user lookup and then the add_xid post are recorded in that order.
        await(() -> received.size() == 2);
        String addXid = "POST /api/mobile/add_xid session=" + KNOWN + " body=" + xidBody();
        assertEquals(Arrays.asList(GET_USER, addXid), received);
        // Preferences map the registration id to user id 1042, which the second sign-in below
        // relies on to avoid posting the xid again.
        assertEquals(1042, PreferenceManager.getDefaultSharedPreferences(app).getInt(XtifySDK.getRegistrationId(app), 0));

        // Rewards, sign out in the web view, sign in again: the hand-off URL re-authenticates.
        Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        menu.findViewById(R.id.buttonRewards).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        WebView web = home.findViewById(R.id.contentWebView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Loading the logout URL through the web client clears CurrentUser.
        client.shouldOverrideUrlLoading(web, RRApplication.getAuthEndpoint() + "logout");
        assertNull(RRApplication.CurrentUser);
        CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(), session(KNOWN));
        // The hand-off URL signs in again with the current cookie, opens the menu and fills the
        // card name and the title, check-in and footer views.
        client.shouldOverrideUrlLoading(web, RRApplication.getAuthHackUrl());
        Intent[] menuAgain = new Intent[1];
        await(() -> (menuAgain[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(MenuActivity.class.getName(), menuAgain[0].getComponent().getClassName());
        assertEquals("Dana Reyes's Card", home.mCardholderNameTextField.getText().toString());
        for (int id : new int[] {R.id.title_bar_Layout, R.id.buttonCheckIn, R.id.footerLayout}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        awaitRequestsDone();
        // The new sign-in adds only a user lookup; no second add_xid is posted.
        assertEquals(Arrays.asList(GET_USER, addXid, GET_USER), received);
    }

    @Test
    public void refusedXidIsPostedAgainInFiveMinutes() throws Exception {
        // The first post uses a refused session; switching to the accepted one before 5 minutes
        // pass lets the retry succeed.
        CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(), session("unknown"));
        RRUser user = new RRUser();
        user.user_id = 1042;
        new XidRequest(user, "xid 1").saveXid(app);
        await(() -> received.size() == 1);
        awaitRequestsDone();
        CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(), session(KNOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> received.size() == 2);
        awaitRequestsDone();
        // Ten more minutes pass with no further post, so a successful retry is not repeated.
        // URLEncoder turns the space in "xid 1" into "+".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(Arrays.asList("POST /api/mobile/add_xid session=unknown body=user_id=1042&xid=xid+1",
                "POST /api/mobile/add_xid session=" + KNOWN + " body=user_id=1042&xid=xid+1"), received);
    }

    @Test
    public void xidRequestRemovesTheXidAndTagsIt() throws Exception {
        CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(), session(KNOWN));
        RRUser user = new RRUser();
        user.user_id = 1042;
        XidRequest request = new XidRequest(user, XtifySDK.getRegistrationId(app));
        // removeXid posts to remove_xid with the same form body that add_xid uses.
        request.removeXid(app);
        await(() -> received.size() == 1);
        assertEquals(Arrays.asList("POST /api/mobile/remove_xid session=" + KNOWN + " body=" + xidBody()), received);
        // Tags live in the "xtify" preferences set: adding downtown and deals and then removing
        // deals leaves only downtown, compared as text.
        request.addTag(app, "downtown");
        request.addTag(app, "deals");
        request.removeTag(app, "deals");
        assertEquals(Arrays.asList("downtown").toString(),
                app.getSharedPreferences("xtify", Context.MODE_PRIVATE).getStringSet("tags", null).toString());
    }

    @Test
    public void setAsHomePostsTheHomeLocationWhichTheNextSignInReturns() throws Exception {
        CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(), session(KNOWN));
        // The id extra 12 becomes restaurant_number=12 in the post, and the next sign-in must
        // return 12 as location_id.
        Intent intent = new Intent(app, MapActivity.class).putExtra("name", "Downtown").putExtra("address", "12 Elm Street")
                .putExtra("phone", "5551234567").putExtra("lat", 39.8).putExtra("lon", -89.6).putExtra("id", 12).putExtra("home", false);
        Activity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        map.findViewById(R.id.btn_set_as_home).performClick();
        // The button is disabled as soon as it is pressed, before the server answers.
        assertFalse(map.findViewById(R.id.btn_set_as_home).isEnabled());
        await(() -> received.size() == 1);
        assertEquals(Arrays.asList("POST /api/mobile/update_home_location session=" + KNOWN + " body=restaurant_number=12"), received);
        launch(KNOWN, null);
        assertEquals(Integer.valueOf(12), RRApplication.CurrentUser.location_id);

        // Refused (unknown session): the button is off and can be pressed again.
        CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(), session("unknown"));
        View button = Robolectric.buildActivity(MapActivity.class, intent).setup().get().findViewById(R.id.btn_set_as_home);
        button.performClick();
        assertFalse(button.isEnabled());
        // After the refusal the button is enabled again, so the user can retry.
        await(button::isEnabled);
    }

    /** The form body of the signed-in user's push registration. */
    private String xidBody() throws Exception {
        // The registration id is form-encoded because it is sent as a form value.
        return "user_id=1042&xid=" + URLEncoder.encode(XtifySDK.getRegistrationId(app), "UTF-8");
    }

    private static String session(String value) {
        // The cookie string is the endpoint's prefix followed by "web=" and the session value.
        return RRApplication.getAuthCookiePrefix() + "web=" + value;
    }

    private Intent launcher(String screen) {
        // The package's launch intent; a non-null screen is added as the "data.screen" extra.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return screen == null ? intent : intent.putExtra("data.screen", screen);
    }

    /** Starts the launcher activity with the given web session and returns the screen it opens. */
    private Intent launch(String cookie, String screen) throws Exception {
        // Clears cookies left by earlier launches, so only the given session, or none, is seen.
        CookieManager.getInstance().removeAllCookie();
        if (cookie != null) {
            CookieManager.getInstance().setCookie(RRApplication.getAuthEndpoint(), session(cookie));
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher(screen)).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until no request is running, then runs what their answers posted to the main thread. */
    private static void awaitRequestsDone() throws InterruptedException {
        // Counts active AsyncTask pool threads until none is running, then idles the main looper
        // so their posted answers run.
        await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition up to 100 times. Between checks it sleeps 20 ms of real time for the
     * worker threads and advances the main looper 100 ms. That gives about 2 s of real time and 10
     * s of looper time before the assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 100 && !(met = done.getAsBoolean()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(met);
    }
}
