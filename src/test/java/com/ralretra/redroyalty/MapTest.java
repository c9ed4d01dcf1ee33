/*
 * Checks the restaurant map screen opened with one restaurant's extras. It covers the name and
 * info text, the map marker, the camera's target and zoom, the call button, the card overlay and
 * the header menu button. With no network, a dialog is shown instead.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private static Intent restaurant() {
        // The phone extra has spaces around it, so the tests show the info text keeps them and the
        // dialled number drops them.
        return new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("name", "Downtown").putExtra("address", "1 Main St").putExtra("phone", " 5550001111 ")
                .putExtra("lat", 47.6).putExtra("lon", -122.3).putExtra("id", 42).putExtra("home", false);
    }

    @Test
    public void showsTheRestaurantWithMarkerCameraAndButtons() {
        RRApplication.CurrentUser = TestUsers.user();
        // visible() attaches the window, and idling the looper then runs posted work before
        // anything is checked.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, restaurant()).setup().visible().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Downtown", ((TextView) map.findViewById(R.id.location_name)).getText().toString());
        assertEquals("1 Main St\n 5550001111 ", ((TextView) map.findViewById(R.id.location_info)).getText().toString());
        // marker is a private field of the activity, read by reflection.
        Marker marker = ReflectionHelpers.getField(map, "marker");
        assertEquals("Downtown", marker.getTitle());
        assertEquals("1 Main St", marker.getSnippet());
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The camera is centred on the lat and lon extras at zoom 15.
        assertEquals(15f, googleMap.getCameraPosition().zoom, 0f);
        assertEquals(47.6, googleMap.getCameraPosition().target.latitude, 0);
        assertEquals(-122.3, googleMap.getCameraPosition().target.longitude, 0);

        map.findViewById(R.id.btn_call_location).performClick();
        Intent call = shadowOf(map).getNextStartedActivity();
        // ACTION_CALL places the call directly, unlike the home screen's ACTION_DIAL, and the
        // number is trimmed to tel:5550001111.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550001111", call.getDataString());

        View overlay = map.findViewById(R.id.card_overlayview);
        map.findViewById(R.id.footerLayout).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("(555) 123-4567", ((TextView) map.findViewById(R.id.overlay_account_lookup)).getText().toString());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // The header button is looked up through the window rather than the content view.
        map.getWindow().findViewById(R.id.headerMenuImageButton).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheMapWaitsBehindTheDialog() {
        // Only create() runs before the network is removed, so the check made on start or resume
        // sees no connection and shows the No Internet Connection dialog.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, restaurant()).create();
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.start().resume();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
