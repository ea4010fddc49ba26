/*
 * Serializable detail record for a merchant; points and current points arrive as strings, while
 * value and visit count are ints.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantDetails extends BaseModel implements Serializable {
    public String status;
    public String level;
    public String points;
    @SerializedName("current_points")
    public String currentPoints;
    public int value;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("created_at")
    public String createdAt;
    /**
     * Read from the JSON key visited_count, a different name from the field's own.
     */
    @SerializedName("visited_count")
    public int visitCount;

}
