/*
 * Hosts the rewards dashboard in a WebView and ties its navigation to the login state. onCreate
 * wires the views and a WebViewClient whose URL interception drives authentication, logout,
 * dialing and user-agent switching. onResume then shows a no-network dialog, authenticates, or
 * reloads the dashboard. mNeedToAuthenticate and mKeepTryingToAuth are shared by the lifecycle
 * methods, the WebViewClient callbacks and the authenticator listeners. Together they decide
 * whether the title bar, menu, check-in button and footer are shown, and whether a failed login is
 * retried. A successful login stores the user in RRApplication, fills the card footer and opens
 * the main menu.
 */
package com.ralretra.redroyalty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretra.redroyalty.connection.UserAuthenticator;

@SuppressLint("SetJavaScriptEnabled")
public class HomeActivity extends BaseActivity {
	
	private static final String LOGGING_TAG = "HomeActivity";
	private TextView mCardOverlayAccountLookup;
	private TextView mCardOverlayName;
	protected View mFooterView;
	protected TextView mCardholderNameTextField, mCardNumberTextField;
	protected WebView mContentWebView;
	protected Button mCheckInBtn;
	private View mTitleBarLayout, mCardOverlay;
	private Handler mHandler;
	/**
	 * True while the user must log in. It comes from the need_to_auth extra, a logout URL sets it
	 * again, and only a successful authentication clears it. It also keeps the footer hidden in
	 * the keyboard listener.
	 */
	private boolean mNeedToAuthenticate;
	/**
	 * Constant switch: when true, a failed authentication is retried after 500 ms while
	 * mKeepTryingToAuth holds.
	 */
	private static final boolean USE_CIRCULAR_PROGRESS_FOR_AUTH = true;
	protected ProgressBar mCircularProgress;
	/**
	 * Set when the WebView requests the auth hack URL and cleared on pause and on success, so the
	 * retry loop stops once the activity leaves the foreground.
	 */
	private boolean mKeepTryingToAuth = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,true);

		Bundle extras = getIntent().getExtras();
	    // Missing extras or a missing key mean no login is pending, so the chrome views are shown
	    // at the end of onCreate.
	    if(extras != null && extras.containsKey("need_to_auth")) {
	    	mNeedToAuthenticate = extras.getBoolean("need_to_auth");
		} else {
			mNeedToAuthenticate = false;
		}
		Log.d("Red Royalty", "Home Activity Created");		
		mFooterView = findViewById(R.id.footerLayout);
		mCardholderNameTextField = (TextView) mFooterView.findViewById(R.id.cardholderNameTextView);
		mCardNumberTextField = (TextView) mFooterView.findViewById(R.id.cardNumberTextView);
		RRApplication.setupCard(mCardholderNameTextField,mCardNumberTextField);
		mContentWebView = (WebView) findViewById(R.id.contentWebView);
		mContentWebView.getSettings().setJavaScriptEnabled(true);
		mTitleBarLayout = findViewById(R.id.title_bar_Layout);
		
		menuButton = (ImageButton) getWindow().findViewById(R.id.headerMenuImageButton);
		menuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMainMenu();
			}
		});
		
		
		mCardOverlay = findViewById(R.id.card_overlayview);
		mCardOverlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCardOverlay.setVisibility(View.GONE);
				
			}
		});
		
		mCardOverlayName = (TextView) findViewById(R.id.overlay_card_name);
		mCardOverlayAccountLookup = (TextView) findViewById(R.id.overlay_account_lookup);
		// Tapping the footer opens the enlarged card overlay only when a user is logged in;
		// tapping the overlay hides it again.
		findViewById(R.id.footerLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(RRApplication.CurrentUser != null){
					mCardOverlay.setVisibility(View.VISIBLE);
					mCardOverlayName.setText(mCardholderNameTextField.getText());
					mCardOverlayAccountLookup.setText(RRApplication.CurrentUser.getFormattedPhoneNumber());				
				}
			}
		});
		
		mCircularProgress = (ProgressBar) findViewById(R.id.circular_progress);
		
		mContentWebView.getSettings().setUserAgentString(RRApplication.sUserAgent);
		// Remote WebView debugging needs KitKat or later and is turned on only for debuggable
		// builds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		mContentWebView.getSettings().setBuiltInZoomControls(true);
		mContentWebView.getSettings().setDisplayZoomControls(false);
		mContentWebView.setWebViewClient(new WebViewClient() {
			
			// Navigation state for this client: loadingFinished tracks whether a load is in
			// progress, redirect marks a navigation that began before the previous one finished,
			// and userAgentChanged remembers that the alternate user agent is active.
			boolean loadingFinished = true;
			boolean redirect = false;
			boolean userAgentChanged = false;
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every load hides the page and shows the spinner; onPageFinished reveals the page
				// again after a delay.
				loadingFinished = false;
				mContentWebView.setVisibility(View.GONE);
				mCircularProgress.setVisibility(View.VISIBLE);
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A new URL that arrives before the last load finished counts as a redirect, so
				// the next onPageFinished only clears the flag.
				if(!loadingFinished) {
					redirect = true;
				}

				loadingFinished = false;
				
				Log.i(LOGGING_TAG, "Loading url: " + url);
				// Only the URL is lowercased before the match. Reaching the auth hack URL hides
				// the page, enables retries and starts authentication when a login is still
				// pending.
				if(url.toLowerCase().contains(RRApplication.getAuthHackUrl())) {
					Log.d(LOGGING_TAG, "OOOOH JAM it's time for some stuff");
					mContentWebView.setVisibility(View.INVISIBLE);
					mCircularProgress.setVisibility(View.VISIBLE);
					mKeepTryingToAuth  = true;
					if(mNeedToAuthenticate) {
						Log.d(LOGGING_TAG, "STILL NEEDED TO AUTH");
						authenticate();
					}
				 }
				
			    // Logout clears cookies, the stored cookie and user preferences and the current
			    // user, hides the chrome and blanks the card footer before loading the page.
			    // Because mNeedToAuthenticate is set, the next onResume authenticates.
			    if(url.contains("logout")) {
			    	mNeedToAuthenticate = true;
			        CookieManager.getInstance().removeAllCookie();
			        CookieSyncManager.getInstance().sync();
			        SharedPreferences.Editor edit = RRApplication.Preferences().edit();
			        edit.remove(RRApplication.sCookiePreference);
			        edit.remove(RRApplication.sUserPreference);
			        edit.commit();
			        RRApplication.CurrentUser = null;
			        hideViewsWithFailedAuth();
					mCardholderNameTextField.setText("");
					mCardNumberTextField.setText("#");
					mContentWebView.setVisibility(View.GONE);
					mCircularProgress.setVisibility(View.VISIBLE);
			        view.loadUrl(url);
			    } else if(url.startsWith("tel:")) {
					Log.i(LOGGING_TAG, "Dialing number: " + url);
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse(url));
					startActivity(callIntent);
				} else {
					// Entering the m.facebook.com host switches to a fixed user agent, and the
					// first URL on another host restores RRApplication.sUserAgent.
					// userAgentChanged keeps each switch from repeating.
					if("m.facebook.com".equals(Uri.parse(url).getHost()) && !userAgentChanged) {
						String checkInUserAgent = "Mozilla/5.0 (Linux; U; Android 2.1; en-us; GT-I9000 Build/ECLAIR) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2";
						Log.i(LOGGING_TAG, "Facebook loading. Setting User-Agent: \"" + checkInUserAgent + "\"");
						view.getSettings().setUserAgentString(checkInUserAgent);
						userAgentChanged = true;
					} else if (!"m.facebook.com".equals(Uri.parse(url).getHost()) && userAgentChanged) {
						Log.i(LOGGING_TAG, "Resetting User-Agent: " + RRApplication.sUserAgent);
						view.getSettings().setUserAgentString(RRApplication.sUserAgent);
						userAgentChanged = false;
					}
					view.loadUrl(url);
				}
				// Always returns true, because every branch either loads the URL itself or hands
				// it to another activity.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// For a redirect, this call only resets the flag; the final page's call shows the
				// page and clears history.
				if(!redirect){
				Log.i(LOGGING_TAG, "Page Finished: " + url);
				loadingFinished = true;
				// The page is shown after a 200 ms delay unless it is already visible or is the
				// auth hack URL, which stays hidden while authentication runs.
				if(mContentWebView.getVisibility() != View.VISIBLE && !url.contains(RRApplication.getAuthHackUrl())) {
					Log.i(LOGGING_TAG, "Showing page in .2 seconds");
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Log.i(LOGGING_TAG, "Page Shown");
							mContentWebView.setVisibility(View.VISIBLE);							
							mCircularProgress.setVisibility(View.GONE);
						}
					}, 200);
					
				}
				// Clearing history on the auth endpoint or the dashboard makes Back leave the
				// activity instead of returning to earlier pages.
				if(url.equals(RRApplication.getAuthEndpoint()) || url.equals(RRApplication.getDashboardUrl() + "/dashboard")) {
					Log.d(LOGGING_TAG, "Landed on home page or dashboard. Clearing History.");
					mContentWebView.clearHistory();
				}
				} else {
					Log.i(LOGGING_TAG, "Redirect Finished: " + url);
					redirect = false;
				}
			}
			
		    @Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		        Log.i(LOGGING_TAG, "SSL error ");
		        // Any certificate error cancels the load, so such a page is never displayed.
		        handler.cancel();
		    }			
		});
		
		// Hide the footer while the soft keyboard takes up the screen.
		final View activityRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The root view shrinks when the soft keyboard opens, and a difference over 100
				// pixels counts as the keyboard being shown. For example, a 1920-pixel window cut
				// to 1200 gives 720 and hides the footer.
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				if (heightDiff > 100) {
                    mFooterView.setVisibility(View.GONE);
                } else if(!mNeedToAuthenticate){
                	mFooterView.setVisibility(View.VISIBLE);
                }
			}
		});
		mCheckInBtn = (Button) findViewById(R.id.buttonCheckIn);
		mCheckInBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Check-in needs the network; when offline, the no-internet dialog is shown
				// instead.
				if(isNetworkAvailable()) {
					showCheckIn();
				} else {
					showNoInternetDialog(false);
				}
			}
		});
		
		RRApplication.setupCard(mCardholderNameTextField, mCardNumberTextField);

		// Page-finished and failed-auth callbacks post delayed work on this handler. Those
		// callbacks arrive after onCreate returns, so creating it here is early enough.
		mHandler = new Handler();
		
		if(!mNeedToAuthenticate) {
			showViewsWithSuccessfulAuth();
		}
		
		//load web view stuff
		resetWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the activity returns. Offline shows the dialog, a pending login starts
		// authentication, and otherwise the dashboard reloads, dropping the current page.
		if(!isNetworkAvailable()) {
			showNoInternetDialog(true);
		} else if(mNeedToAuthenticate) {
			authenticate();
		} else {
			resetWebView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the half-second retry loop while the activity is in the background.
		mKeepTryingToAuth = false;
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_home;
	}
	
	protected void showCheckIn() {
		Intent i = new Intent(getApplicationContext(), CheckInActivity.class);
		startActivity(i);
	}
	
	/**
	 * Loads the dashboard root; overview mode and a wide viewport fit the page to the screen
	 * width.
	 */
	protected void resetWebView() {
		mContentWebView.loadUrl(RRApplication.getDashboardUrl());
		mContentWebView.getSettings().setLoadWithOverviewMode(true);
		mContentWebView.getSettings().setUseWideViewPort(true);
	}

	/**
	 * Each attempt builds a fresh authenticator and attaches both listeners before authenticate is
	 * called, so neither result is missed.
	 */
	private void authenticate() {
		Log.d(LOGGING_TAG, "Creating new authenticator to run");
		UserAuthenticator authenticator = getUserAuthenticator();
		configureAuthenticatorListeners(authenticator);
		authenticator.authenticate(this);
	}

	private UserAuthenticator getUserAuthenticator() {
		UserAuthenticator authenticator = new UserAuthenticator();
		authenticator.setDomain(RRApplication.getAuthEndpointDomain());
		authenticator.setUrl(RRApplication.getAuthApiEndpoint());
		return authenticator;
	}

	private void configureAuthenticatorListeners(UserAuthenticator authenticator) {
		authenticator.setAuthenticationFailedListener(new UserAuthenticator.OnAuthenticationFailedListener() {
			
			@Override
			public void onAuthenticationFailed() {
				Log.d(LOGGING_TAG,"Authentication failed");
				hideViewsWithFailedAuth();
				// A retry happens only while the auth page is active. The delayed run checks
				// mNeedToAuthenticate again, so a success in between stops it.
				if(USE_CIRCULAR_PROGRESS_FOR_AUTH && mKeepTryingToAuth) {
					Log.d(LOGGING_TAG, "Trying to auth again in half a second");
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(mNeedToAuthenticate) {
								authenticate();
							}
						}
					}, 500);
				}
			}
		});
		
		authenticator.setAuthenticationListener(new UserAuthenticator.OnAuthenticationListener() {
			
			@Override
			public void onAuthentication(RRUser user) {
				// Clearing both flags ends the retry loop and lets the keyboard listener show the
				// footer again.
				mKeepTryingToAuth = false;
				mNeedToAuthenticate = false;
				RRApplication.CurrentUser = user;
				RRApplication.currentUserSet();
				RRApplication.setupCard(mCardholderNameTextField, mCardNumberTextField);
				showViewsWithSuccessfulAuth();
				Log.d(LOGGING_TAG, "Authentication successful. First name: " + user.first_name);
				showMainMenu();
			}
		});
	}
	
	private void showViewsWithSuccessfulAuth() {
		mTitleBarLayout.setVisibility(View.VISIBLE);
		menuButton.setVisibility(View.VISIBLE);
		mCheckInBtn.setVisibility(View.VISIBLE);
		mFooterView.setVisibility(View.VISIBLE);
	}
	
	private void hideViewsWithFailedAuth() {
		mTitleBarLayout.setVisibility(View.GONE);
		menuButton.setVisibility(View.GONE);
		mCheckInBtn.setVisibility(View.GONE);
		mFooterView.setVisibility(View.GONE);		
	}
	
	@Override public void onBackPressed() {
		// Back walks WebView history first. Since history is cleared on the dashboard, Back there
		// finishes with RESULT_OK when no user is logged in and RESULT_CANCELED otherwise.
		if(mContentWebView.canGoBack()) {
			mContentWebView.goBack();
		}
		else {
			if(RRApplication.CurrentUser == null){
				Intent returnIntent = new Intent();
				setResult(RESULT_OK,returnIntent);
		        finish();				
			} else {
				Intent returnIntent = new Intent();
				setResult(RESULT_CANCELED,returnIntent);
				finish();
			}
		}
	}
}
