/*
 * Plain stand-in for Google Maps' BitmapDescriptor (map renderer): a marker icon, which is never
 * drawn.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
