/*
 * Working replacement for App Theme Engine's Config (com.afollestad:app-theme-engine), which no
 * registry serves: only primaryColor(Context), the one member this app calls. The app never
 * configures the engine, so the colour is the one its theme gives.
 */
package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public final class Config {

    private Config() {
    }

    /**
     * The theme's colorPrimary: AppCompat's attribute, else the platform's, else dark grey.
     */
    public static int primaryColor(Context context) {
        // Ascending ids: the platform attribute first, then AppCompat's.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.colorPrimary, android.support.v7.appcompat.R.attr.colorPrimary});
        int color = a.getColor(1, a.getColor(0, Color.DKGRAY));
        a.recycle();
        return color;
    }
}
