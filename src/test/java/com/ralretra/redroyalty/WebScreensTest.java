/*
 * Checks the web-backed screens through Robolectric's WebView shadow. It covers the URL each
 * screen loads once set up, the WebViewClient that keeps followed links in the same view and
 * cancels on certificate errors, and the location screen's handling of map links and location
 * prompts. page picks the web view by activity class. The shadow records the last loaded URL and
 * the installed clients, and the tests call those clients directly, as the WebView would.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private static WebView page(Activity activity, Class<? extends Activity> type) {
        // Any class not named here falls through to authWebView, which covers AuthActivity.
        int id = type == CheckInActivity.class ? R.id.web_viewgroup
                : type == OrderActivity.class ? R.id.menuWebView
                : type == LocationActivity.class ? R.id.locationsWebView : R.id.authWebView;
        return activity.findViewById(id);
    }

    @Test
    public void pagesLoadOnResumeKeepLinksInsideAndRefuseBadCertificates() {
        Class<?>[] screens = { CheckInActivity.class, OrderActivity.class, LocationActivity.class, AuthActivity.class };
        // This array runs in step with screens: entry i is the URL screen i must have loaded by
        // the end of setup.
        String[] urls = { RRApplication.getAuthEndpoint() + "check-in", RRApplication.getMenuUrl(),
                RRApplication.getAuthEndpoint() + "participating-locations", RRApplication.getAuthEndpoint() };
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screens[i];
            // setupActivity runs through resume, so a page loaded on resume is already recorded.
            Activity activity = Robolectric.setupActivity(type);
            WebView web = page(activity, type);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());

            WebViewClient client = shadowOf(web).getWebViewClient();
            // True means the client handled the link itself, and the next check shows it loaded
            // the link into the same view rather than starting another app.
            assertTrue(client.shouldOverrideUrlLoading(web, "https://rewards.example/other"));
            assertEquals("https://rewards.example/other", shadowOf(web).getLastLoadedUrl());

            // A one-element array lets the anonymous handler report back, since the local variable
            // it captures must stay final.
            final boolean[] cancelled = { false };
            client.onReceivedSslError(web, new SslErrorHandler() {
                @Override
                public void cancel() {
                    cancelled[0] = true;
                }
            }, null);
            // The message names the screen whose client failed to cancel.
            assertTrue(type.getSimpleName(), cancelled[0]);
        }
    }

    @Test
    public void locationMapLinksOpenMapsOrLoadInPlace() {
        // From here on, startActivity throws when no activity resolves the intent. The client
        // therefore has to check for a maps app itself before handing a link over.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LocationActivity locations = Robolectric.setupActivity(LocationActivity.class);
        WebView web = page(locations, LocationActivity.class);
        WebViewClient client = shadowOf(web).getWebViewClient();

        String mapLink = "https://maps.google.com/?q=1+Main+St";
        // With no maps app registered yet, nothing is started and the link loads in place.
        client.shouldOverrideUrlLoading(web, mapLink);
        assertNull(shadowOf(locations).getNextStartedActivity());
        assertEquals(mapLink, shadowOf(web).getLastLoadedUrl());

        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=1+Main+St"));
        // A daddr link has to become a google.navigation URI carrying the same address as q.
        Intent directions = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=1+Main+St"));
        // One ResolveInfo for an arbitrary package is enough to make both intents resolve.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "maps.app";
        app.activityInfo.name = "Maps";
        shadowOf(locations.getPackageManager()).addResolveInfoForIntent(map, app);
        shadowOf(locations.getPackageManager()).addResolveInfoForIntent(directions, app);

        client.shouldOverrideUrlLoading(web, mapLink);
        assertEquals(map.getData(), shadowOf(locations).getNextStartedActivity().getData());
        client.shouldOverrideUrlLoading(web, "https://maps.google.com/maps?daddr=1+Main+St");
        assertEquals(directions.getData(), shadowOf(locations).getNextStartedActivity().getData());

        // Slots hold the callback's origin, allow and retain arguments, in that order.
        final Object[] granted = new Object[3];
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                granted[0] = origin;
                granted[1] = allow;
                granted[2] = retain;
            }
        };
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://rewards.example", callback);
        assertEquals("https://rewards.example", granted[0]);
        assertEquals(true, granted[1]);
        // The rewards origin is allowed but not remembered, so the question comes back on the next
        // prompt.
        assertEquals(false, granted[2]);
        // A page the user followed a link to gets no location.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example/", callback);
        assertEquals("https://other.example/", granted[0]);
        // The retain flag is not checked for the other origin.
        assertEquals(false, granted[1]);
    }
}
