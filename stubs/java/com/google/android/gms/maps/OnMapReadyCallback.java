/*
 * Plain stand-in for Google Maps' OnMapReadyCallback (map renderer).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
