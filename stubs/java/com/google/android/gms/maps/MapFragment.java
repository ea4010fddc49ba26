/*
 * Plain stand-in for Google Maps' MapFragment (map renderer; no map is drawn here): a framework
 * Fragment showing a plain coloured view in the map's place, whose one GoogleMap keeps the
 * markers and camera it is given.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View place = new View(inflater.getContext());
        place.setBackgroundColor(0xFFB0BEC5);
        return place;
    }

    /**
     * Hands this fragment's map to the callback from the main looper, as a real map does once it
     * is ready.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
