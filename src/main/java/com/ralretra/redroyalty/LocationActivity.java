/*
 * Shows the participating-locations page in a WebView and hands map links to a maps app. The
 * WebViewClient intercepts every navigation. Google Maps search and directions links become
 * ACTION_VIEW intents, and they load in the page when no app can handle them; all other URLs load
 * in place. onResume reloads the list each time the activity returns, and GeoWebChromeClient
 * answers the page's location requests.
 */
package com.ralretra.redroyalty;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class LocationActivity extends BaseActivity {
	
	private static final String LOGGING_TAG = "LocationActivity";
	protected WebView mLocationsWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.i(LOGGING_TAG, "Created Location Activity");
		mLocationsWebView =(WebView) findViewById(R.id.locationsWebView);
		mLocationsWebView.getSettings().setBuiltInZoomControls(true);
		mLocationsWebView.getSettings().setDisplayZoomControls(false);
		mLocationsWebView.getSettings().setJavaScriptEnabled(true);	
		mLocationsWebView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        Log.i(LOGGING_TAG, "Loading url: " + url);
		        // Matching is by substring, so these prefixes are found anywhere in the URL, with
		        // or without a scheme.
		        String mapURL = "maps.google.com/?q=";
		        String directionsURL = "maps.google.com/maps?daddr=";
		        if(url.contains(mapURL)) {
		        	try {
			        	String address = url.substring(url.indexOf(mapURL) + mapURL.length());
			            Log.d(LOGGING_TAG, "Launching Google Maps for: " + address);
			            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
			                    Uri.parse("http://maps.google.com/maps?q=" + address));
			            startActivity(intent);
		        	} catch(ActivityNotFoundException e) {
		        		Log.d(LOGGING_TAG, "Could not find Google Maps App.");
		        		view.loadUrl(url);
		        	}
		        } else if(url.contains(directionsURL)) {
		        	try {
		        		// Directions links become a google.navigation intent built from the text
		        		// after daddr=.
		        		String address = url.substring(url.indexOf(directionsURL) + directionsURL.length());
		        		Log.d(LOGGING_TAG, "Launching Google Maps for: " + address);
		        		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
                                Uri.parse("google.navigation:q=" + address));
		        		startActivity(intent);
		        	} catch(ActivityNotFoundException e) {
		        		Log.d(LOGGING_TAG, "Could not find Google Maps App.");
		        		view.loadUrl(url);
		        	}
		        } else {
		        	view.loadUrl(url);
		        }
		        return true;
		    }
		    @Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		        Log.i(LOGGING_TAG, "SSL error ");
		        // Certificate errors cancel the load rather than proceed.
		        handler.cancel();
		    }

		});

		// Geolocation is enabled here, but GeoWebChromeClient decides for each origin whether a
		// page gets a position.
		mLocationsWebView.getSettings().setGeolocationEnabled(true);
		mLocationsWebView.setWebChromeClient(new GeoWebChromeClient());
		
		mLocationsWebView.getSettings().setUserAgentString(RRApplication.sUserAgent);
	}

	@Override
	protected void onResume() {
		super.onResume();
        if(!isNetworkAvailable()) {
			showNoInternetDialog(true);
        } else {
        	// Reloading on every resume means the list page always starts fresh.
        	resetWebView();
        }
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_location;
	}
	
	protected void resetWebView() {
		Log.i(LOGGING_TAG, "Resetting WebView. Loading http://" + RRApplication.getAuthEndpointDomain() + "/participating-locations");
		mLocationsWebView.loadUrl("https://" + RRApplication.getAuthEndpointDomain()+"/participating-locations");
		mLocationsWebView.getSettings().setLoadWithOverviewMode(true);
		mLocationsWebView.getSettings().setUseWideViewPort(true);
	}
	
	public class GeoWebChromeClient extends WebChromeClient {
	    @Override
	    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
	        // Grants geolocation only to the rewards site, without remembering the choice
	        String site = RRApplication.getDashboardUrl();
	        // The origin must equal the dashboard URL exactly, or with one trailing slash added;
	        // any other origin, including a different scheme or subdomain, is denied.
	        callback.invoke(origin, origin.equals(site) || origin.equals(site + "/"), false);
	    }


	}

}
