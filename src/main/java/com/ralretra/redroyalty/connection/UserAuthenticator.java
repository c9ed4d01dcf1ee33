/*
 * Fetches the signed-in user from a configured URL on a background AsyncTask and reports the
 * outcome to listeners on the main thread. authenticate() starts a ConnectionTask. Its
 * doInBackground reads a stored cookie, sends the request, requires an HTTP 200 response and
 * parses the JSON body into an RRUser. It saves the user JSON and then the cookie to preferences.
 * onPostExecute then calls the success listener, or the failure listener when the result is null.
 * setUrl and setDomain must be called with non-empty values before authenticate, because the task
 * checks both first.
 */
package com.ralretra.redroyalty.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.ralretra.redroyalty.RRApplication;
import com.ralretra.redroyalty.RRUser;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthenticator {
	private static final String LOGGING_TAG = "UserAuthenticator";

	/**
	 * Both default to empty, which checkRequirements rejects. mDomain is only checked for
	 * emptiness and is not otherwise read here.
	 */
	private String mUrl = "";
	private String mDomain = "";
	private String cookieSwitch = null;
	
	private OnAuthenticationFailedListener mAuthenticationFailedListener;
	private OnAuthenticationListener mAuthenticationListener;

	public UserAuthenticator() {
		
	}
	
	public void setUrl(String url) {
		mUrl = url;
	}
	
	public void setDomain(String domain) {
		mDomain = domain;
	}
	
	/**
	 * Each call starts a new task. The listeners are read only when that task finishes, so they
	 * can be set after this call as long as it is before completion.
	 */
	public void authenticate(Context context) {
		ConnectionTask task = new ConnectionTask();
		task.execute(context);
	}

	public void setAuthenticationFailedListener(
			OnAuthenticationFailedListener authenticationFailedListener) {
		mAuthenticationFailedListener = authenticationFailedListener;
	}
	
	public void setAuthenticationListener(
			OnAuthenticationListener authenticationListener) {
		mAuthenticationListener = authenticationListener;
	}
	
	/**
	 * With no listener set, the outcome is dropped without notice.
	 */
	private void sendAuthenticationFailed() {
		if (mAuthenticationFailedListener != null) {
			mAuthenticationFailedListener.onAuthenticationFailed();
		}
	}
	
	private void sendAuthentication(RRUser user) {
		if (mAuthenticationListener != null) {
			mAuthenticationListener.onAuthentication(user);
		}
	}

	public class ConnectionTask extends AsyncTask<Context, Integer, RRUser> {
		@Override
		protected RRUser doInBackground(Context... params) {
			Log.d(LOGGING_TAG, "Doing user auth task");
			RRUser user = null;
			
			Context context = params[0];
			
			// A missing URL or domain throws out of the background work, so onPostExecute does not
			// run and neither listener is called.
			checkRequirements();
			
			String cookieString = HttpUtils.getCookieString(context);
			if (cookieString == null) {
				Log.d(LOGGING_TAG, "Cookie string is null");
				return user;
			}
			
			// Get the http stuff in order
			HttpClient client = HttpUtils.getNewHttpClient();
			HttpRequestBase request = HttpUtils.getHttpRequest(mUrl, cookieString, true);	
			
			// Execute to get the response
			HttpResponse response = HttpUtils.getHttpResponse(client, request);
			
			// Bail out if there is no response
			if (response == null) {
				Log.e(LOGGING_TAG, "Http response null");
				return user;
			}
			
			// Bail out if response is not ok
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.e(LOGGING_TAG, "Auth Failed: HttpResponse status is " + response.getStatusLine().getReasonPhrase());
				return user;
			}

			String responseBody = getResponseBody(response);
			Log.d(LOGGING_TAG, "Http response body " + responseBody);
			
			// Bail out if there is no response body
			if (responseBody == null || responseBody.isEmpty()) {
				return user;
			}
			
			// Create and fill out the user 
			user = getUser(responseBody);
			
			// The cookie is written only after getUser accepts the response, so a failed attempt
			// leaves the saved cookie unchanged.
			if (user != null) {
				// Store the cookie
				SharedPreferences.Editor userPreferencesEditor = RRApplication.Preferences().edit();
				userPreferencesEditor.putString(RRApplication.sCookiePreference, cookieString);
				userPreferencesEditor.commit();
			}

			return user;
		}
		
		

		@Override
		protected void onPostExecute(RRUser user) {
			super.onPostExecute(user);
			// Null is the single failure signal for every bail-out above: no cookie, no response,
			// a bad status, an empty body or an unusable JSON body.
			if (user == null) {
				sendAuthenticationFailed();
			} else {
				sendAuthentication(user);
			}
		}
		
		/**
		 * An IOException while reading the entity yields null, which doInBackground handles like
		 * an empty body.
		 */
		private String getResponseBody(HttpResponse response) {
			String responseText = null;
			try {
				responseText = EntityUtils.toString(response.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return responseText;
		}
		
		private void checkRequirements() {
			if (mUrl.isEmpty()) {
				throw new NoUrlException();
			}
			
			if (mDomain.isEmpty()) {
				throw new NoDomainException();
			}
		}
		
		/**
		 * For example, {"success":true,"user":{"card_number":...}} fills and returns the user.
		 * {"success":false} returns null, and so does a body with no "user" object, because
		 * getJSONObject throws. The user JSON is saved to preferences before the cookie is saved.
		 */
		private RRUser getUser(String responseBody) {
			RRUser user = new RRUser();
			boolean success = false;
			JSONObject userJson;
			JSONObject responseJson;
			try {
				responseJson = new JSONObject(responseBody);
			} catch (JSONException e) {
				Log.d(LOGGING_TAG, "Response from server wasn't json. Authentication failed.");
				return null;
			}
			
			try {
				success = responseJson.getBoolean("success");
			} catch (JSONException e) {
				Log.d(LOGGING_TAG, "Couldn't get the success field from the json.");
				return null;
			}
			
			if (!success) {
				return null;
			}
			
			try {
				userJson = responseJson.getJSONObject("user");
			  // isNull is true both for a missing key and for an explicit JSON null, and either
			  // rejects the user.
			  if (userJson.isNull("card_number")) {
			  	Log.d(LOGGING_TAG, "No card number found. Authentication failed.");
			  	return null;
			  } else {
	  			user.fillWith(userJson);
	  			
					// Save the user as a json string
					SharedPreferences.Editor userPreferencesEditor = RRApplication.Preferences().edit();
					userPreferencesEditor.putString(RRApplication.sUserPreference, userJson.toString());
					userPreferencesEditor.commit();
			  }
			} catch (JSONException e) {
				Log.d(LOGGING_TAG, "Failed to fetch a json key.");
				return null;
			}
		
			return user;
		}
	}

	public interface OnAuthenticationFailedListener {
		void onAuthenticationFailed();
	}
	
	public interface OnAuthenticationListener {
		void onAuthentication(RRUser user);
	}
	
	private class NoUrlException extends RuntimeException { }
	private class NoDomainException extends RuntimeException { }
}
