/*
 * Plain stand-in for Google Maps' UiSettings (map renderer): the map is not shown, so the settings
 * change nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
