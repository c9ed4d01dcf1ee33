/* Plain stand-in of the Google Maps API for running under Robolectric: it draws no map. */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Kept as given, where the Maps library clamps latitude and wraps longitude.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
