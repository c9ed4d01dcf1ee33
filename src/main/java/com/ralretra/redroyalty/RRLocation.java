/*
 * Builds a restaurant location from a JSON object, copying each known key into a field only when
 * the key is present and not null, so absent data stays null. A second constructor also computes
 * the straight-line distance in miles from a given point.
 */
package com.ralretra.redroyalty;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class RRLocation {
	private static final String TAG = "RedRoyalty";
	
	public String address;
	public String city;
	public String country;
	public String hours;
	public boolean isHome;
	public Double latitude;
	public Double longitude;
	public String state;
	public String phone_number;
	public String restaurant_name;
	public Integer restaurant_number;
	public Integer location_id;
	public Integer zip;
	public String menu_id;
	public Double distance;
	
	public RRLocation(JSONObject json) {
		initializeWithJson(json);
	}
	
	public RRLocation(JSONObject json, LatLng curLocation) {
		initializeWithJson(json);
		float distTemp[] = new float[2];
		// Needs latitude and longitude from the JSON; if either is missing, unboxing the null
		// Double throws.
		Location.distanceBetween(latitude, longitude, curLocation.latitude, curLocation.longitude, distTemp);
		// Converts meters to miles and rounds half up to one decimal: 2414 m gives about 1.49999,
		// which rounds to 1.5.
		distance = new BigDecimal(distTemp[0] / 1609.34).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	private void initializeWithJson(JSONObject json) {
		// A JSONException on one key stops the copy, leaving the later fields null; it is logged,
		// not thrown.
		try {
			if (hasValue(json, "latitude")) latitude = json.getDouble("latitude");
			if (hasValue(json, "longitude")) longitude = json.getDouble("longitude");
			if (hasValue(json, "address")) address = json.getString("address");
			if (hasValue(json, "restaurantName")) restaurant_name = json.getString("restaurantName");
			if (hasValue(json, "ID")) location_id = json.getInt("ID");
			if (hasValue(json, "restaurantNumber")) restaurant_number = json.getInt("restaurantNumber");
			if (hasValue(json, "city")) city = json.getString("city");
			if (hasValue(json, "state")) state = json.getString("state");
			if (hasValue(json, "zip")) zip = json.getInt("zip");
			if (hasValue(json, "country")) country = json.getString("country");
			if (hasValue(json, "phoneNumber")) phone_number = json.getString("phoneNumber");
			if (hasValue(json, "HoursOfOperation")) hours = json.getString("HoursOfOperation");
			if (hasValue(json, "menuid")) menu_id = json.getString("menuid");
		} catch (JSONException e) {
			Log.e(TAG, "Location Request Format Invalid");
		}
	}
	
	/**
	 * An explicit JSON null counts as missing.
	 */
	private boolean hasValue(JSONObject json, String value) {
		if (json.has(value) && !json.isNull(value)) {
			return true;
		} else {
			// Missing keys are logged at debug level only and do not stop the copy.
			Log.d(TAG, "Could not collect data for json value " + value);
			return false;
		}
	}
}
