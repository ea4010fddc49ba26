/*
 * Gives models a toString that renders the runtime object as JSON through GsonFactory, so subclass
 * fields are included.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.Gson;
import com.lorsavex.apper.common.utils.GsonFactory;

public class BaseModel {
    @Override
    public String toString() {
        Gson gson = GsonFactory.create();
        return gson.toJson(this);
    }
}
