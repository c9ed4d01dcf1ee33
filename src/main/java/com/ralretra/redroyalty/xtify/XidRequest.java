package com.ralretra.redroyalty.xtify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralretra.redroyalty.RRApplication;
import com.ralretra.redroyalty.RRUser;
import com.ralretra.redroyalty.connection.HttpRequester;
import com.xtify.sdk.api.XtifySDK;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to add or remove Xids from the server
 * and to tag them at Xtify.
 */
public class XidRequest {
	
	/**
	 * XidRequest LOG TAG
	 */
	private final String TAG = "XidRequest";
	
	/**
	 * The API end path of the current request
	 */
	private String mApiPath;

	/**
	 * A constant holding the parameter name for the user id
	 */
	private final String USER_ID_KEY = "user_id";
	
	/**
	 * A constant holding the parameter name for xid
	 */
	private final String XID_KEY = "xid";
	
	/**
	 * The user the xid belongs to
	 */
	private RRUser mUser;
	
	/**
	 * The xid sent from Xtify server
	 */
	private String mXid;
	
	/**
	 * Create the params for the http post or http get
	 */
	private List<NameValuePair> mParams;
	
    /**
     * Constructor allowing the user, and xid to pass
     */
	public XidRequest(RRUser user, String xid) {
		mUser = user;
		mXid = xid;
		
		// Params for the request
		mParams = new ArrayList<NameValuePair>();
		// Params are built once, so every retry posts the same user id and xid.
		mParams.add(new BasicNameValuePair(USER_ID_KEY, String.valueOf(mUser.user_id)));
		mParams.add(new BasicNameValuePair(XID_KEY, mXid));
	}
	
	/**
	 * Save the xid in the local storage, then notify the server
	 * @param context
	 */
	public void saveXid(Context context) {
		// Save the Xid in local memory
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// The key is the xid and the value is the user id. Saving the same xid again overwrites
		// its entry. commit finishes before the request starts.
		editor.putInt(mXid, mUser.user_id);
		editor.commit();
		
		// Start the network call to add the Xid to server
		doNetworkCall(context.getApplicationContext(), true, "api/mobile/add_xid");
	}
	
	/**
	 * Notify the server to remove the xid
	 * @param context
	 */
	public void removeXid(Context context) {
		// Start the network call to remove the Xid from server
		doNetworkCall(context.getApplicationContext(), false, "api/mobile/remove_xid");
	}
	
	/**
	 * Posts the xid request; a failed add request is tried again after five minutes
	 * @param context
	 */
	private void doNetworkCall(final Context context, final boolean isAddRequest, final String apiPath) {
		// Request for add Xid
		mApiPath = apiPath;
		// Each call, including each retry, uses a new requester.
		HttpRequester httpRequester = new HttpRequester();
		httpRequester.setDomain(RRApplication.getAuthEndpointDomain());
		httpRequester.setUrl(RRApplication.getAuthEndpoint() + mApiPath);
		httpRequester.setRequestListener(new HttpRequester.OnRequestListener(){

			@Override
			public void onRequestSucceeded(JSONObject objects) {
				Log.i(TAG, objects.toString());
				if(objects.has("success")){
					try {
						// A remove request counts as done whatever success says. Only an add
						// answered with success false is retried. Failed requests and malformed
						// responses are logged but not retried.
						if(objects.getBoolean("success")==true || isAddRequest==false) {
							Log.v(TAG, "Xid "+(isAddRequest?"Add":"Remove")+" Request Succeed");
						} else {		
							// Need to re-add the Xid
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									doNetworkCall(context, isAddRequest, apiPath);
								}
							}, 5*60*1000); // Try to re-add it in 5 minutes
						}
					} catch (JSONException e) {
						Log.e(TAG, "Xid "+(isAddRequest?"Add":"Remove")+" Response Invalid Format");
					}
				} else {
					Log.e(TAG, "Xid "+(isAddRequest?"Add":"Remove")+" Response Invalid Format");
				}
			}

			@Override
			public void onRequestFailed() {
				Log.e(TAG, "Xid "+(isAddRequest?"Add":"Remove")+" Request Failed For Xid "+mXid+" And User Id "+mUser.user_id);
			}});
		httpRequester.requestHttpPost(context, mParams);
	}
	
	/**
	 * Add a tag with specific tag to the xid that is requesting the tag
	 * @param context The context of the current activity
	 * @param tag The tag that we want to add to this current Xid
	 */
	public void addTag(Context context, String tag) {
		XtifySDK.addTag(context, tag);
	}
	
	/**
	 * Remove the specified tag from the xtify server
	 * @param context The context of the current activity
	 * @param tag The tag that we want to remove from this current Xid
	 */
	public void removeTag(Context context, String tag) {
		XtifySDK.unTag(context, tag);
	}
}
