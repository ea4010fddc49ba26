/*
 * Login response with the access_token string and an integer ttl.
 */
package com.lorsavex.apper.data.models.response;

import com.google.gson.annotations.SerializedName;
import com.lorsavex.apper.data.models.BaseModel;

public class LoginResponse extends BaseModel {
    public int ttl;
    @SerializedName("access_token")
    public String accessToken;
}
