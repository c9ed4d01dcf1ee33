/*
 * Shows one restaurant on a Google map, with its name, address and phone read from the launching
 * intent's extras, and buttons to call it and to set it as the user's home location. onCreate
 * wires the views and then tries to set up the map. onResume retries the map setup only when a
 * network is active, and otherwise shows a dialog. The map is obtained once: setUpMap adds a
 * single marker and, on the map view's first global layout, moves the camera to the restaurant.
 * The home button posts the restaurant number to the server and resets itself through
 * setupHomeButton(false) unless the reply carries success true.
 */
package com.ralretra.redroyalty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralretra.redroyalty.connection.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends FragmentActivity {

    /**
     * Stays null until the map fragment hands back a map; setUpMapIfNeeded uses that null to run
     * the one-time setup only once.
     */
    private GoogleMap map;
    private Marker marker;
    private String restaurantName, restaurantAddress;
    private LatLng location;
    protected ImageButton menuButton;
    /**
     * Sent to the server as the restaurant_number parameter when the home button is tapped.
     */
    private int restaurantNumber;
    private Button homeLocationButton;
    private static final String TAG = "RedRoyalty";

    //RR Card
    private TextView mCardholderNameTextField;
    private View mCardOverlay;
    private TextView mCardOverlayName;
    private TextView mCardOverlayAccountLookup;

    /**
     * Built along with the activity, so it is bound to the main thread's looper; the home
     * request's success callback posts through it to change the button.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout set
        // with setFeatureInt after it, or the title bar is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_map);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

        // get information of the location from the intent extras
        Bundle locationInfoBundle = getIntent().getExtras();
        // Expects the intent extras to carry name, phone, address, lat, lon, id and home.
        restaurantName = locationInfoBundle.getString("name");

        //build address string
        String phone = locationInfoBundle.getString("phone");
        restaurantAddress = locationInfoBundle.getString("address");
        // For example an address "1 Main St" and a phone "555-0100" show as two lines: the
        // address, then the phone.
        String locationInfo = restaurantAddress + "\n" + phone;

        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates place the marker
        // at 0,0.
        double lat = locationInfoBundle.getDouble("lat");
        double lon = locationInfoBundle.getDouble("lon");
        location= new LatLng(lat,lon);

        restaurantNumber = locationInfoBundle.getInt("id");
        // A missing home flag reads as false, which leaves the home button enabled.
        boolean isHome = locationInfoBundle.getBoolean("home");

        setupCallButton(phone);

        //configure bottom view
        ((TextView) findViewById(R.id.location_name)).setText(restaurantName);
        ((TextView) findViewById(R.id.location_info)).setText(locationInfo);

        // RR Card overlay
        mCardOverlay = findViewById(R.id.card_overlayview);
        // Tapping anywhere on the card overlay hides it again.
        mCardOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardOverlay.setVisibility(View.GONE);
            }
        });

        mCardOverlayName = (TextView) findViewById(R.id.overlay_card_name);
        mCardOverlayAccountLookup = (TextView) findViewById(R.id.overlay_account_lookup);

        findViewById(R.id.footerLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card overlay opens only for a signed-in user; with no current user the
                // footer tap does nothing.
                if (RRApplication.CurrentUser != null) {
                    mCardOverlay.setVisibility(View.VISIBLE);
                    // The name field is assigned further down in onCreate; clicks arrive only
                    // after onCreate returns, so it is set by then.
                    mCardOverlayName.setText(mCardholderNameTextField.getText());
                    mCardOverlayAccountLookup.setText(RRApplication.CurrentUser.getFormattedPhoneNumber());
                }
            }
        });

        mCardholderNameTextField = (TextView) findViewById(R.id.cardholderNameTextView);
        TextView cardNumberTextField = (TextView) findViewById(R.id.cardNumberTextView);
        RRApplication.setupCard(mCardholderNameTextField,cardNumberTextField);

        //image button
        menuButton = (ImageButton) getWindow().findViewById(R.id.headerMenuImageButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMainMenu();
            }
        });

        setupHomeButton(isHome);

        // Runs even without a network; the null check inside keeps the later call from onResume
        // from adding a second marker.
        setUpMapIfNeeded();
    }

    /**
     * Setup the call button to dial the restaurants number
     *
     * @param phoneNumber
     */
    private void setupCallButton(final String phoneNumber) {
        Button callButton = (Button) findViewById(R.id.btn_call_location);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leading and trailing spaces are trimmed before the number becomes a tel: URI;
                // ACTION_CALL places the call directly and needs the call permission.
                String number = "tel:" + phoneNumber.trim();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(number));
                startActivity(callIntent);
            }
        });
    }

    /**
     * Setup and enable the home button if home isn't set. Disable the home button if it is
     *
     * @param isHome
     */
    private void setupHomeButton(boolean isHome) {

        // Home already set gives the "on" drawable and a disabled button; otherwise the "off"
        // drawable and an enabled button.
        int backgroundResource = isHome ? R.drawable.home_location_button_on :
                R.drawable.home_location_button;
        homeLocationButton = (Button) findViewById(R.id.btn_set_as_home);
        homeLocationButton.setEnabled(!isHome);
        homeLocationButton.setBackgroundResource(backgroundResource);
        homeLocationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button switches on and disables before the server answers. Unless the
                // server answers success true, the callbacks below switch it back off and enable it.
                homeLocationButton.setBackgroundResource(R.drawable.home_location_button_on);
                // Disabling blocks repeat taps while the request is pending.
                homeLocationButton.setEnabled(false);
                HttpRequester requester = new HttpRequester();
                requester.setDomain(RRApplication.getAuthEndpointDomain());
                // The request URL is the auth endpoint followed by the update_home_location path.
                requester.setUrl(RRApplication.getAuthEndpoint() + "api/mobile/update_home_location");

                requester.setRequestListener(new HttpRequester.OnRequestListener() {
                    @Override
                    public void onRequestSucceeded(final JSONObject json) {
                        Log.i(TAG, json.toString());
                        // With a success key, the value is read on the main thread: true leaves
                        // the button on and disabled, while false or a non-boolean value resets
                        // it.
                        if (json.has("success")) { //if it passed
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        if (!json.getBoolean("success")) {
                                            setupHomeButton(false);
                                        }
                                    } catch (JSONException e) {
                                        Log.e(TAG, "Location Request Format Invalid");
                                        setupHomeButton(false);
                                    }
                                }
                            });
                        } else { //didn't find success in the json
                            // A reply with no success key counts as a failure and resets the
                            // button to off and enabled.
                            Log.e(TAG, "Location Request Format Invalid");
                            setupHomeButton(false);
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        Log.i(TAG, "Request Failed");
                        // Calling setupHomeButton again also re-attaches this click listener, so
                        // the user can retry.
                        setupHomeButton(false);

                    }
                });

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The number is sent as its decimal string, e.g. id 42 becomes "42".
                params.add(new BasicNameValuePair("restaurant_number", String.valueOf(restaurantNumber)));
                requester.requestHttpPost(MapActivity.this, params);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network only the dialog is shown and the map setup is skipped for this resume.
        if(!isNetworkAvailable()){
            showNoInternetDialog();
        }else{
            setUpMapIfNeeded();
        }
    }

    /***** Sets up the map if it is possible to do so *****/
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // Try to obtain the map from the SupportMapFragment.
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (map != null) {
                // When the fragment has no map yet, map stays null and the next onResume tries
                // again.
                setUpMap();
            }
        }
    }

    /**
     * Disables the zoom controls, adds the restaurant marker and, once the map is laid out,
     * moves the camera to the restaurant location.
     * <p/>
     * This should only be called once and when we are sure that {@link #map} is not null.
     */
    private void setUpMap() {
        map.getUiSettings().setZoomControlsEnabled(false);
        addMarkersToMap();
        // The camera move waits for the map view's first global layout.
        final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    LatLngBounds bounds = new LatLngBounds.Builder().include(location).build();
                    // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                    // earlier name. Removing the listener first makes the camera move happen once.
                    if (Build.VERSION.SDK_INT < 16) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // Centres on the restaurant at zoom level 15.
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, 15);

                    map.moveCamera(cu);
                }
            });
        }
    }

    /***** Adds markers to the map *****/
    private void addMarkersToMap() {
        // The title and snippet show as the restaurant name and address in the marker's info
        // window.
        marker = map.addMarker(new MarkerOptions().position(location).title
                (restaurantName).snippet(restaurantAddress));
    }

    /**
     * Opens the main menu screen.
     */
    protected void showMainMenu(){
        Intent i = new Intent(getApplicationContext(), MenuActivity.class);
        startActivity(i);
    }

    /**
     * The dialog cannot be cancelled; OK sends the whole task to the back instead of finishing
     * this screen.
     */
    protected void showNoInternetDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("No Internet Connection");
        // set dialog message
        alertDialogBuilder
                .setMessage("You are not connected to the internet. Please connect and try again.")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        MapActivity.this.moveTaskToBack(true);
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    protected boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkinfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline, as does a network that is
        // present but not connected.
        return activeNetworkinfo != null && activeNetworkinfo.isConnected();
    }

}
