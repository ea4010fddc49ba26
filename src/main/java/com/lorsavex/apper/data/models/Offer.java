/*
 * Serializable offer model nesting its merchant and the friends who liked it. hasLiked and
 * likeCount default to false and 0 when the JSON omits them, while the other fields stay null or
 * zero.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Offer extends BaseModel implements Serializable {
    public int id;
    public int type;
    public String status;
    public String section;
    /**
     * Start and end dates are held as raw strings, and nothing in this class parses them.
     */
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("end_date")
    public String endDate;
    public String name;
    public String description;
    public String terms;
    @SerializedName("cover_image")
    public String coverImage;
    public String city;
    public Merchant merchant;
    @SerializedName("merchant_id")
    public int merchantId;
    @SerializedName("has_liked")
    public boolean hasLiked = false;
    @SerializedName("like_count")
    public int likeCount = 0;

    public List<Friend> liked;
    /**
     * Has no SerializedName, unlike its neighbours, and defaults to false when absent.
     */
    public boolean isSection = false;
    @SerializedName("delivery_count")
    public int deliveryCount;

    /**
     * Held as an int rather than a boolean.
     */
    @SerializedName("notification_sent")
    public int notificationSent;

    public String context;

    @SerializedName("for_me")
    public boolean forMe;
}
