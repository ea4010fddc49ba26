/*
 * True when the device runs API level 21 (Lollipop) or newer.
 */
package com.lorsavex.apper.common.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
