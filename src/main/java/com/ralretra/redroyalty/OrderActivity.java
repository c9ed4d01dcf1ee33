/*
 * Shows the restaurant menu page in a WebView with JavaScript and pinch zoom enabled, but no
 * on-screen zoom buttons. The page reloads every time the activity resumes.
 */
package com.ralretra.redroyalty;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class OrderActivity extends BaseActivity {

	private static final String LOGGING_TAG = "OrderActivity";

	protected WebView mMenuWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMenuWebView = (WebView) findViewById(R.id.menuWebView);
		mMenuWebView.getSettings().setBuiltInZoomControls(true);
		mMenuWebView.getSettings().setDisplayZoomControls(false);
		mMenuWebView.getSettings().setJavaScriptEnabled(true);

		// Every link is loaded inside this same WebView, and returning true stops it from being
		// handed to another app. Pages with certificate errors are cancelled.
		mMenuWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				Log.i(LOGGING_TAG, "Loading url: " + url);
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error){
				Log.i(LOGGING_TAG, "SSL error ");
				// Refuse pages with invalid certificates
				handler.cancel();
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume sends the user back to the menu start page and drops any
		// navigation done before.
		resetWebView();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_order;
	}

	protected void resetWebView(){
		mMenuWebView.loadUrl(RRApplication.getMenuUrl());
		// A wide viewport combined with overview mode zooms the page out so it fits the screen
		// width.
		mMenuWebView.getSettings().setLoadWithOverviewMode(true);
		mMenuWebView.getSettings().setUseWideViewPort(true);
	}
}
