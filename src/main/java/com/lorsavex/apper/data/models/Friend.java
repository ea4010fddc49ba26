/*
 * Serializable model holding a name and an avatar URL read from the key avatar_url.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Friend extends BaseModel implements Serializable {
    @SerializedName("avatar_url")
    public String avatarUrl;
    public String name;
}
