/*
 * Serializable store record linked to a merchant by merchantId; it does not extend BaseModel, so
 * toString is Object's default.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {
    public int id;

    @SerializedName("merchant_id")
    public int merchantId;
    @SerializedName("store_name")
    public String storeName;
    public String address;
    public String mobile;
    /**
     * Missing coordinates leave 0.0 rather than null.
     */
    public double longitude;
    public double latitude;
}
