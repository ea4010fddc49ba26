/*
 * Gson model of one feedback entry, with snake_case JSON keys mapped to camelCase fields.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.annotations.SerializedName;

public class Feedback extends BaseModel {
    public int id;
    @SerializedName("customer_id")
    public int customerId;
    public String content;
    @SerializedName("created_at")
    public String createdAt;
    /**
     * Stays 0 when the JSON omits rate.
     */
    public double rate = 0;

}
