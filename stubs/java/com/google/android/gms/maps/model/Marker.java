/*
 * Plain stand-in for Google Maps' Marker (map renderer): a marker kept by a GoogleMap, with its
 * title.
 */
package com.google.android.gms.maps.model;

public class Marker {

    private final String title;

    public Marker(MarkerOptions options) {
        title = options.title;
    }

    /**
     * Nothing is drawn, so the icon changes nothing.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    public String getTitle() {
        return title;
    }
}
