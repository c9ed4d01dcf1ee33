/*
 * Holds the signed-in user's profile, filled either by copying another user or from the server's
 * user JSON, and formats the phone number for display.
 */
package com.ralretra.redroyalty;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RRUser {

	public Date activation_date;
	public String address;
	public Date birth_date;
	public String card_number;
	public boolean cardless;
	public String city;
	public Date created_at;
	public String email;
	public String first_name;
	public String last_name;
	public Integer location_id;
	public String location_name;
	public String phone_number;
	public String state;
	public Date updated_at;
	public Integer user_id;
	public String zip_code;
	public String json;
	
	public RRUser() {
		
	}
	
	public RRUser(RRUser user) {
		// Copies every field except json, which stays null in the copy.
		fillWith(user);
	}
	
	private void fillWith(RRUser user) {
		activation_date = user.activation_date;
		address = user.address;
		birth_date = user.birth_date;
		card_number = user.card_number;
		cardless = user.cardless;
		city = user.city;
		created_at = user.created_at;
		email = user.email;
		first_name = user.first_name;
		last_name = user.last_name;
		location_id = user.location_id;
		location_name = user.location_name;
		phone_number = user.phone_number;
		state = user.state;
		updated_at = user.updated_at;
		user_id = user.user_id;
		zip_code = user.zip_code;
	}
	
	public void fillWith(JSONObject userJson) throws JSONException {
		// The raw text is kept before parsing, so it is stored even if a later key is missing;
		// getString and getInt throw on a missing key, leaving the fields before it set, and the
		// date fields are never set here.
		json = userJson.toString();
		address = userJson.getString("address");
		card_number = userJson.getString("card_number");
		cardless = userJson.getBoolean("cardless");
		city = userJson.getString("city");
		email = userJson.getString("email");
		first_name = userJson.getString("first_name");
		last_name = userJson.getString("last_name");
		location_id = userJson.getInt("location_id");
		location_name = userJson.getString("location_name");
		state = userJson.getString("state");
		zip_code = userJson.getString("zip_code");
		phone_number = userJson.getString("phone_number");
		user_id = userJson.getInt("id");
	}
	
	public String getFormattedPhoneNumber() {
		// A 10-character number such as 5551234567 becomes (555) 123-4567; any other length is
		// returned as is, and phone_number must not be null.
		if (phone_number.length() != 10) {
			return phone_number;
		} else {
			return "(" + phone_number.substring(0, 3) + ") " + phone_number.substring(3, 6) + "-" + phone_number.substring(6, 10);
		}
	}

}
