/*
 * Shows a four-frame loading animation while the user is authenticated over the network. It then
 * opens the screen named in the launching intent, or, when authentication fails, the home screen
 * with the need_to_auth extra set. The animation runnable and the two authenticator listeners meet
 * through the authFinished, authSucceeded and splashFinished flags, and whichever side finishes
 * second starts the next activity. onCreate builds both target intents before it starts the
 * animation and the request, because both sides read them. With no network connection no request
 * is made, and a dialog offers only an exit.
 */
package com.ralretra.redroyalty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ralretra.redroyalty.connection.UserAuthenticator;
import com.ralretra.redroyalty.photo.PhotoBoothActivity;

public class SplashActivity extends Activity
{
    /**
     * Values read under SCREEN_TO_SHOW_KEY from the launching intent's extras; any value not
     * matched below falls through to the home screen.
     */
    private static final String SCREEN_CHECK_IN = "check_in";
    private static final String SCREEN_GAMES = "games";
    private static final String SCREEN_HOME = "home";
    private static final String SCREEN_LOCATIONS = "locations";
    private static final String SCREEN_MENU = "menu";
    private static final String SCREEN_PHOTOS = "photos";
    private static final String SCREEN_TIP_CALCULATOR = "tip_calc";
    private static final String SCREEN_TO_SHOW_KEY = "data.screen";

    public static final String LOGGING_TAG = SplashActivity.class.getSimpleName();

    /**
     * Shared by the animation runnable and the authenticator listeners, which all run on the main
     * thread; runBurgerSplashAnimation resets all three before either side can start.
     */
    private boolean authFinished;
    private boolean authSucceeded;
    private boolean splashFinished;
    private Handler mHandler;
    private Intent mAuthFailed;
    private Intent mNextScreen;
    private Runnable mSplashRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Loading the name of the next screen from the opening intent
        Bundle msgExtras = this.getIntent().getExtras();
        // With no extras at all the menu screen is chosen, but when extras exist without the key,
        // getString falls back to SCREEN_HOME instead, so these two cases open different screens.
        String screenToShow = "menu";
        if (msgExtras != null) {
            screenToShow = msgExtras.getString(SCREEN_TO_SHOW_KEY, SCREEN_HOME);
        }
        if (screenToShow.equals(SCREEN_MENU)) {
            this.mNextScreen = new Intent(this.getApplicationContext(), MenuActivity.class);
        } else if (screenToShow.equals(SCREEN_CHECK_IN)) {
            this.mNextScreen = new Intent(this.getApplicationContext(), CheckInActivity.class);
        } else if (screenToShow.equals(SCREEN_GAMES)) {
            this.mNextScreen = new Intent(this.getApplicationContext(), GameActivity.class);
        } else if (screenToShow.equals(SCREEN_LOCATIONS)) {
            this.mNextScreen = new Intent(this.getApplicationContext(), LocationActivity.class);
        } else if (screenToShow.equals(SCREEN_PHOTOS)) {
            this.mNextScreen = new Intent(this.getApplicationContext(), PhotoBoothActivity.class);
        } else if (screenToShow.equals(SCREEN_TIP_CALCULATOR)) {
            this.mNextScreen = new Intent(this.getApplicationContext(), TipCalcActivity.class);
        } else {  // SCREEN_HOME
            this.mNextScreen = new Intent(this.getApplicationContext(), HomeActivity.class);
        }
        // NEW_TASK together with CLEAR_TASK starts the chosen screen in a fresh task with the old
        // one cleared, so the splash does not stay on the back stack.
        this.mNextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // After a failed authentication the home screen opens whatever screen was requested,
        // marked with need_to_auth.
        this.mAuthFailed = new Intent(this.getApplicationContext(), HomeActivity.class);
        this.mAuthFailed.putExtra("need_to_auth", true);
        this.mAuthFailed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        this.runBurgerSplashAnimation();
    }

    /**
     * The animation stops here and goes on from the same frame in onResume.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // Stop the pending splash animation steps
        this.mHandler.removeCallbacks(this.mSplashRunnable);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Restart the splash animation steps that onPause stopped
        this.mHandler.removeCallbacks(this.mSplashRunnable);
        // Removing first keeps at most one pending copy. On first start this replaces the post
        // made during onCreate, so the first frame change comes one second after resume.
        this.mHandler.postDelayed(this.mSplashRunnable, 1000);
    }

    private void runBurgerSplashAnimation()
    {
        this.splashFinished = false;
        this.authFinished = false;
        this.authSucceeded = false;

        final ImageView burgerImageView = (ImageView)this.findViewById(R.id.burgerImageView);

        burgerImageView.setImageResource(R.drawable.loading_0);

        // Created here, so onPause and onResume depend on onCreate having run this method before
        // them.
        this.mHandler = new Handler();

        // Array of animation images
        final int[] loadImages = new int[] { R.drawable.loading_0, R.drawable.loading_1,
                R.drawable.loading_2, R.drawable.loading_3 };

        final int animationTimeMs = 300;

        // This runnable will set each of the animation images with a pause between them
        this.mSplashRunnable = new Runnable()
        {
            // Held by the runnable rather than the activity, so it survives pause and resume.
            // Frame 0 is already on screen, so the first run shows frame 1.
            int loadCounter = 0;

            @Override
            public void run()
            {
                this.loadCounter++;
                // Trace without pauses: runs at about 1000, 1300 and 1600 ms show frames 1 to 3.
                // The run at about 1900 ms sees a counter of 4, clears the image and ends without
                // reposting.
                if (this.loadCounter > 3) {
                    burgerImageView.setImageDrawable(null);

                    SplashActivity.this.splashFinished = true;

                    // If authentication is still pending, nothing starts here; the listener that
                    // reports later starts the activity because splashFinished is now true.
                    if (SplashActivity.this.authFinished && SplashActivity.this.authSucceeded)
                        SplashActivity.this.startActivity(SplashActivity.this.mNextScreen);
                    else if (SplashActivity.this.authFinished && !SplashActivity.this.authSucceeded)
                        SplashActivity.this.startActivity(SplashActivity.this.mAuthFailed);
                } else {
                    burgerImageView.setImageResource(loadImages[this.loadCounter]);
                    SplashActivity.this.mHandler.postDelayed(this, animationTimeMs);
                }
            }
        };

        // Initial delay before animation starts
        this.mHandler.postDelayed(this.mSplashRunnable, 1000);

        // Without a connection authenticate is never called, so authFinished stays false and the
        // animation ends without opening any screen; the dialog is the only way out.
        if (!this.isNetworkAvailable()) {
            this.showNoInternetDialog();
        } else {
            Log.d(LOGGING_TAG, "Authenticating ...");
            this.authenticate();
        }
    }

    private void authenticate()
    {
        UserAuthenticator authenticator = this.getUserAuthenticator();
        this.configureAuthenticatorListeners(authenticator);

        // Passes this activity as the Context; the result comes back only through the two
        // listeners attached just above.
        authenticator.authenticate(this);
    }

    private UserAuthenticator getUserAuthenticator()
    {
        UserAuthenticator authenticator = new UserAuthenticator();
        authenticator.setDomain(RRApplication.getAuthEndpointDomain());
        authenticator.setUrl(RRApplication.getAuthApiEndpoint());

        return authenticator;
    }

    private void configureAuthenticatorListeners(UserAuthenticator authenticator)
    {
        authenticator.setAuthenticationFailedListener(new UserAuthenticator.OnAuthenticationFailedListener()
        {
            @Override
            public void onAuthenticationFailed()
            {
                // The flags are set before splashFinished is checked. If the animation is still
                // running, its last step starts the failure screen; if it has already ended, the
                // failure screen starts here.
                SplashActivity.this.authFinished = true;
                SplashActivity.this.authSucceeded = false;
                Log.d(LOGGING_TAG, "Authentication failed.");
                if (SplashActivity.this.splashFinished)
                    SplashActivity.this.startActivity(SplashActivity.this.mAuthFailed);
            }
        });

        authenticator.setAuthenticationListener(new UserAuthenticator.OnAuthenticationListener()
        {
            @Override
            public void onAuthentication(RRUser user)
            {
                SplashActivity.this.authFinished = true;
                SplashActivity.this.authSucceeded = true;
                // The user is stored on the application before mNextScreen can be started from
                // either this listener or the animation's last step.
                RRApplication.CurrentUser = user;
                RRApplication.currentUserSet();
                Log.d(LOGGING_TAG, "Authentication successful. First name: " + user.first_name);

                if (SplashActivity.this.splashFinished)
                    SplashActivity.this.startActivity(SplashActivity.this.mNextScreen);
            }
        });
    }

    protected void showNoInternetDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("No Internet Connection");
        // Not cancelable, so Back or a touch outside cannot dismiss it; the only button ends the
        // whole process with System.exit.
        alertDialogBuilder
                .setMessage("You are not connected to the internet. Please connect and try again.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    protected boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first; a network that exists but is not connected also counts as unavailable.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        return isConnected;
    }
}
