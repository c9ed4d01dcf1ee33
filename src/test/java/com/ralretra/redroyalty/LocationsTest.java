/*
 * Checks how one JSON restaurant record becomes an RRLocation and a list row. The row shows the
 * distance to a given point in miles, the number, name, city with state, and phone. A second test
 * checks what a wrongly typed field does to the fields read after it.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    /**
     * One record holding every field the tests read; the second test replaces ID's value with a
     * string.
     */
    private static final String JSON = "{\"latitude\":47.6062,\"longitude\":-122.3321,\"address\":\"1 Main St\","
            + "\"restaurantName\":\"Downtown\",\"ID\":3,\"restaurantNumber\":42,\"city\":\"Seattle\",\"state\":\"WA\","
            + "\"zip\":98101,\"phoneNumber\":\"5550001111\"}";

    @Test
    public void locationRowsShowDistanceInMilesNameCityAndPhone() throws Exception {
        // 0.05 degrees of latitude further north is 5.56 km, 3.5 miles.
        RRLocation location = new RRLocation(new JSONObject(JSON), new LatLng(47.6562, -122.3321));
        // Compared with zero tolerance, so the stored distance must already be rounded to tenths.
        assertEquals(3.5, location.distance, 0);
        // restaurantNumber is held as an Integer, which the next test shows can be null.
        assertEquals(Integer.valueOf(42), location.restaurant_number);

        Activity activity = Robolectric.setupActivity(Activity.class);
        LocationListAdapter adapter = new LocationListAdapter(activity, new RRLocation[] { location });
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // The row adds an mi suffix to the distance and joins city and state with a comma.
        assertEquals("3.5mi", ((TextView) row.findViewById(R.id.distanceTextView)).getText().toString());
        assertEquals("Downtown", ((TextView) row.findViewById(R.id.locationNameTextView)).getText().toString());
        assertEquals("Seattle, WA", ((TextView) row.findViewById(R.id.cityTextView)).getText().toString());
        assertEquals("5550001111", ((TextView) row.findViewById(R.id.phoneTextView)).getText().toString());
    }

    @Test
    public void aWrongTypeStopsReadingTheFieldsAfterIt() throws Exception {
        // Only ID has the wrong type. The name before it is kept while the number and city after
        // it stay null, so reading stops at the first failure instead of skipping the bad field.
        RRLocation location = new RRLocation(new JSONObject(JSON.replace("\"ID\":3", "\"ID\":\"x\"")));
        assertEquals("Downtown", location.restaurant_name);
        assertNull(location.restaurant_number);
        assertNull(location.city);
    }
}
