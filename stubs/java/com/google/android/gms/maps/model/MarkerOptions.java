/*
 * Plain stand-in for Google Maps' MarkerOptions (map renderer): a marker's title.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    String title;

    public MarkerOptions() {
    }

    /**
     * Nothing is drawn, so the place is not kept.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
