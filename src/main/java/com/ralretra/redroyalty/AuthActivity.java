package com.ralretra.redroyalty;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the authentication flow in a WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class AuthActivity extends RRActivity
{
  protected WebView mAuthWebView;
  protected boolean mAuthed;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auth);

    mAuthWebView = (WebView) findViewById(R.id.authWebView);
    
    WebSettings settings = mAuthWebView.getSettings();
    
    settings.setJavaScriptEnabled(true);
    
    // Every link is loaded inside this same WebView and returns true, so no navigation ever hands
    // off to an external browser.
    mAuthWebView.setWebViewClient(new WebViewClient()
    {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        Log.i(LOG_TAG, "Loading url: " + url);
        
        // forward url loading back to the web view
        view.loadUrl(url);
        
        // prevent the system from handling the url
        return true;
      }
      
      @Override
      public void onPageFinished(WebView view, String url)
      {
        if (url.equals(RRApplication.getDashboardUrl()))
        {
        }
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
      {
        // refuse pages with invalid certificates
        handler.cancel();
      }
    });
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    
    // reset the web view
    resetWebView();
  }

  /**
   * Resets the web view to the start page, i.e. the method that checks for
   * authentication
   */
  protected void resetWebView()
  {
    // Called from every onResume, so coming back to this screen always restarts the flow at the
    // auth endpoint and drops the page that was showing.
    mAuthWebView.loadUrl(RRApplication.getAuthEndpoint());
    
    WebSettings settings = mAuthWebView.getSettings();
    
    // Overview mode with a wide viewport zooms out so the page fits the screen width.
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
  }
}
