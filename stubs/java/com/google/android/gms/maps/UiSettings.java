/* Plain stand-in of the Google Maps API for running under Robolectric: it draws no map. */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        // Only records the flag. Unlike the Maps library, no zoom buttons are shown or hidden.
        zoomControlsEnabled = enabled;
    }
}
