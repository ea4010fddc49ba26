/*
 * Returns Picasso's shared global instance through Picasso.with, so every caller gets the same
 * one.
 */
package com.lorsavex.apper.common.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The app's one Picasso.
 */
public class PicassoFactory {

    public static Picasso getPicasso(Context context) {
        return Picasso.with(context);
    }
}
