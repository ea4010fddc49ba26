/*
 * Login request body carrying a token, its provider, and the device type and device token under
 * snake_case keys.
 */
package com.lorsavex.apper.data.models.request;

import com.google.gson.annotations.SerializedName;
import com.lorsavex.apper.data.models.BaseModel;

public class LoginRequest extends BaseModel {
    public String token;
    public String provider;

    @SerializedName("device_type")
    public String deviceType;

    @SerializedName("device_token")
    public String deviceToken;
}
