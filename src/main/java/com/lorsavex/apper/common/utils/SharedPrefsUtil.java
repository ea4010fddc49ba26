package com.lorsavex.apper.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsavex.apper.common.App;

/**
 * String values kept in the "abby-card" preferences, which logout clears by that name.
 */
public class SharedPrefsUtil {

    private static SharedPreferences getPrefs() {
        return App.getContext().getSharedPreferences("abby-card", Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public static void put(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
