/*
 * Checks the signed-in rewards home screen. This covers the dashboard WebView with the app's user
 * agent, the card footer and its overlay, the check-in button, and the WebViewClient's handling of
 * logout, phone and Facebook links. It also checks how Back either moves through pages or closes
 * the screen. Setup signs in a test user before the activity is built and keeps the view's client,
 * so the tests can call its callbacks directly.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HomeActivity home;
    private WebView web;
    private WebViewClient client;

    @Before
    public void openSignedIn() {
        // Set before the activity is created, because the card name and number are filled from the
        // current user.
        RRApplication.CurrentUser = TestUsers.user();
        home = Robolectric.setupActivity(HomeActivity.class);
        web = home.findViewById(R.id.contentWebView);
        client = shadowOf(web).getWebViewClient();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheCardAndItsOverlay() {
        assertEquals(RRApplication.getDashboardUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(RRApplication.sUserAgent, web.getSettings().getUserAgentString());
        assertEquals("Pat Lee's Card", text(R.id.cardholderNameTextView));
        assertEquals("#600123", text(R.id.cardNumberTextView));

        View overlay = home.findViewById(R.id.card_overlayview);
        home.findViewById(R.id.footerLayout).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Pat Lee's Card", text(R.id.overlay_card_name));
        assertEquals("(555) 123-4567", text(R.id.overlay_account_lookup));
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        home.findViewById(R.id.buttonCheckIn).performClick();
        assertEquals(CheckInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A finished dashboard page clears the WebView history, so Back cannot return to pages
        // seen before it.
        client.onPageFinished(web, RRApplication.getDashboardUrl() + "/dashboard");
        assertTrue(shadowOf(web).wasClearHistoryCalled());
    }

    @Test
    public void logoutLinkClearsTheSession() {
        SharedPreferences prefs = RRApplication.Preferences();
        // Stores a session cookie and a user as a signed-in session would, so the test can show
        // that logout removes both.
        prefs.edit().putString(RRApplication.sCookiePreference, "c").putString(RRApplication.sUserPreference, "{}").commit();
        CookieSyncManager.createInstance(home);
        CookieManager.getInstance().setCookie(RRApplication.getAuthEndpointDomain(), "_red-royalty_session-a=1");

        // Returning true means the client handles the logout link itself.
        assertTrue(client.shouldOverrideUrlLoading(web, RRApplication.getAuthEndpoint() + "logout"));

        assertNull(RRApplication.CurrentUser);
        assertFalse(prefs.contains(RRApplication.sCookiePreference));
        assertFalse(prefs.contains(RRApplication.sUserPreference));
        assertNull(CookieManager.getInstance().getCookie(RRApplication.getAuthEndpointDomain()));
        // The card fields drop back to their fixed text, and the footer and the check-in button
        // are hidden.
        assertEquals("", text(R.id.cardholderNameTextView));
        assertEquals("#", text(R.id.cardNumberTextView));
        assertEquals(View.GONE, home.findViewById(R.id.footerLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.buttonCheckIn).getVisibility());
        // The logout page itself still loads in the WebView.
        assertEquals(RRApplication.getAuthEndpoint() + "logout", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void telLinksDialAndFacebookPagesSwitchTheUserAgent() {
        // A link that is a tel: address opens the dialer with that number instead of loading.
        client.shouldOverrideUrlLoading(web, "tel:5551234567");
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5551234567", call.getDataString());
        // A page whose address only holds "tel:" loads in place.
        String page = RRApplication.getAuthEndpoint() + "contact?via=tel:5551234567";
        client.shouldOverrideUrlLoading(web, page);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Facebook pages load under a different user agent, and the next rewards page restores the
        // app's own.
        client.shouldOverrideUrlLoading(web, "https://m.facebook.com/page");
        assertFalse(RRApplication.sUserAgent.equals(web.getSettings().getUserAgentString()));
        assertEquals("https://m.facebook.com/page", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, RRApplication.getAuthEndpoint() + "dashboard");
        assertEquals(RRApplication.sUserAgent, web.getSettings().getUserAgentString());
    }

    @Test
    public void backGoesBackInThePageElseFinishesOkOnlyWhenSignedOut() {
        // While the page has history, Back steps back in it and the screen stays open.
        shadowOf(web).setCanGoBack(true);
        home.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(home.isFinishing());

        shadowOf(web).setCanGoBack(false);
        home.onBackPressed();
        // With no history and a user signed in, the result left for the caller stays
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(home).getResultCode());

        HomeActivity signedOut = Robolectric.setupActivity(HomeActivity.class);
        // Signed out after creation. The looper is idled so posted work runs, then Back must
        // finish with RESULT_OK, which the menu uses to close.
        RRApplication.CurrentUser = null;
        signedOut.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(signedOut).getResultCode());
        assertTrue(signedOut.isFinishing());
    }
}
