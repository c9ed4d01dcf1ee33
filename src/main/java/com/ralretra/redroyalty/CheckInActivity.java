/*
 * Shows the rewards site's check-in page in a WebView and reloads it each time the screen comes to
 * the front. onCreate sets up the view once: zoom by gesture with no on-screen buttons, JavaScript
 * on, and the app-wide user agent. It also installs a client that keeps every link inside this
 * view and cancels any page whose certificate fails. onResume then loads the check-in address
 * again.
 */
package com.ralretra.redroyalty;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the rewards site's check-in page in a WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CheckInActivity extends BaseActivity {

	private static final String LOGGING_TAG = "CheckInActivity";

	protected WebView mCheckInWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mCheckInWebView = (WebView) findViewById(R.id.web_viewgroup);
		mCheckInWebView.getSettings().setBuiltInZoomControls(true);
		mCheckInWebView.getSettings().setDisplayZoomControls(false);
		mCheckInWebView.getSettings().setJavaScriptEnabled(true);
		// Uses the same user agent as the home screen's dashboard WebView.
		mCheckInWebView.getSettings().setUserAgentString(RRApplication.sUserAgent);

		mCheckInWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(LOGGING_TAG, "Loading url: " + url);
				view.loadUrl(url);
				// Returning true after loading the link here keeps navigation inside this WebView
				// instead of letting the system open it elsewhere.
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.i(LOGGING_TAG, "SSL error ");
				// Refuse pages with invalid certificates
				handler.cancel();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume discards wherever the user had browsed, so returning to the
		// screen always starts at the check-in page.
		resetWebView();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_checkin;
	}

	protected void resetWebView() {
		mCheckInWebView.loadUrl(RRApplication.getAuthEndpoint() + "check-in");
		mCheckInWebView.getSettings().setLoadWithOverviewMode(true);
		mCheckInWebView.getSettings().setUseWideViewPort(true);
	}
}
