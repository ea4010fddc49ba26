package com.lorsavex.apper.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

public class ColorUtil {

    /**
     * True when the background color is light, so dark text and icons read on it.
     */
    public static boolean shouldUseDarkTextColorOnBackground(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.5;
    }

    public static int getToolbarIconColor(Context context, boolean dark) {
        return ContextCompat.getColor(context, dark ? android.R.color.black : android.R.color.white);
    }

    /**
     * The same RGB with alpha as a fraction from 0 to 1.
     */
    public static int getColorWithAlpha(float alpha, int color) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }
}
