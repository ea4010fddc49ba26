package com.lorsavex.apper.common.utils;

import android.util.Log;

/**
 * Debug log under the simple name of the calling class.
 */
public class LogUtils {

    public static void log(Class<?> cls, String tag, String message) {
        Log.d(cls.getSimpleName(), tag + " " + message);
    }

    public static void log(Class<?> cls, String tag, Throwable t) {
        Log.d(cls.getSimpleName(), tag, t);
    }
}
