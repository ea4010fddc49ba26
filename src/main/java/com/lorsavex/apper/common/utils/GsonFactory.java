package com.lorsavex.apper.common.utils;

import com.google.gson.Gson;

/**
 * Gson for the models and the API: field names as they are, or their @SerializedName.
 */
public class GsonFactory {

    public static Gson create() {
        return new Gson();
    }
}
