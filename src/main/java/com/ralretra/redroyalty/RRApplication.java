/*
 * Holds process-wide state as statics filled in onCreate: the single game manager, the application
 * context, the signed-in user and access to shared preferences. It also builds the server URLs
 * from one domain and starts push registration with the Xtify SDK. A user flag and a
 * registration-id flag are tracked separately, and the id is sent to the web only once both are
 * set.
 */
package com.ralretra.redroyalty;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ralretra.redroyalty.xtify.XidRequest;
import com.xtify.sdk.api.XtifyLocation;
import com.xtify.sdk.api.XtifySDK;

public class RRApplication extends Application {
	
	private static final String LOGGING_TAG = "RRApplication";
	public static final boolean DEBUG = false;
	public static final boolean USE_SSL = true;
	
	public static RRGameManager GameManager;
	public static Context AppContext;
	public static RRUser CurrentUser;
	
	private static boolean sCurrentUserIsSet = false;
	private static boolean sXidIsSet;
	private static XidRequest sXidRequest = null;
	
	public static String sUserAgent = "/Red-Royalty-Android-App/Mobile";
	public static String sAuthCookieHackString = "api/mobile/androiduser";
	public static String sCookiePreference = "auth_cookie";
	public static String sUserPreference = "user_pref";
	
	private static final String GOOGLE_PROJ_NUM = "YOUR_GOOGLE_PROJECT_NUMBER";
	private static final String XTIFY_DEBUG_APP_KEY = "YOUR_XTIFY_DEBUG_APP_KEY";
	private static final String XTIFY_RELEASE_APP_KEY = "YOUR_XTIFY_RELEASE_APP_KEY";
	
	@Override
	public void onCreate() {
		super.onCreate();
		// These statics hold values only after onCreate runs; Preferences() in particular
		// dereferences AppContext.
		GameManager = new RRGameManager(getApplicationContext());
		AppContext = this;
		
		// The SDK is started before registration data and repeated location updates are switched
		// on.
		startXtify();
		setupXtify();
	}
	
	private void startXtify() {
		XtifySDK.start(getApplicationContext(), XTIFY_RELEASE_APP_KEY, GOOGLE_PROJ_NUM);
	}
	
	private void setupXtify() {
		XtifySDK.updateRegistrationData(getApplicationContext());
		XtifyLocation.enableRepetitiveLocUpdate(getApplicationContext());
	}
	
	public static String getHttp() {
		return "https://";
	}
	
	public static String getAuthApiEndpoint() {
		return getAuthEndpoint() + "api/mobile/user";
	}
	
	public static String getAuthHackUrl() {
		return getAuthEndpoint() + sAuthCookieHackString;
	}
	
	public static String getAuthEndpoint() {
		return getHttp() + getAuthEndpointDomain() + "/";
	}
	
	public static String getAuthEndpointDomain() {
		return "rewards.example";
	}
	
	public static String getAuthCookiePrefix() {
		return "_red-royalty_session-";
	}
	
	/**
	 * Unlike getAuthEndpoint, this has no trailing slash.
	 */
	public static String getDashboardUrl() {
		return getHttp() + getAuthEndpointDomain();
	}
	
	public static String getMenuUrl() {
		return "http://www.restaurant.example/locations";
	}
	
	public static SharedPreferences Preferences() {
		return AppContext.getSharedPreferences("com.ralretra.redroyalty", MODE_PRIVATE); 
	}
	
	public static void setupCard(TextView cardName, TextView cardNum) {
		// A null view or no signed-in user leaves both views untouched.
		if ((CurrentUser != null) && (cardName != null) && (cardNum != null)) {
			cardName.setText(CurrentUser.first_name + " " + CurrentUser.last_name + "'s Card");
			
			// A missing number, or the literal text "null", leaves the number view as it was.
			if (CurrentUser.card_number != null && !CurrentUser.card_number.equals("null"))
				cardNum.setText("#" + CurrentUser.card_number);
		}
	}

	
	
	
	// Xtify methods
	
	public static void currentUserSet() {
		sCurrentUserIsSet = true;
		// The id flag is recomputed from the SDK here, so a key stored earlier counts even if
		// xidSet was never called in this process.
		sXidIsSet = (XtifySDK.getXidKey(AppContext) != null);
		saveXidToWebIfNeeded();
	}
	
	public static void xidSet() {
		sXidIsSet = true;
		saveXidToWebIfNeeded();
	}
	
	private static void saveXidToWebIfNeeded() {
		// Sends at most one request per process: once sXidRequest is assigned, later calls from
		// either setter do nothing.
		if (sXidIsSet && sCurrentUserIsSet && sXidRequest == null) {
			sXidRequest = new XidRequest(CurrentUser, XtifySDK.getRegistrationId(AppContext));
			sXidRequest.saveXid(AppContext);
		}
	}
	
}
