/*
 * User data response that combines identity, profile text, social fields and per-user counters,
 * with snake_case keys mapped through SerializedName.
 */
package com.lorsavex.apper.data.models.response;

import com.google.gson.annotations.SerializedName;
import com.lorsavex.apper.data.models.BaseModel;

public class UserInfoResponse extends BaseModel {
    public int id;
    public String name;
    public String email;
    public String mobile;
    public String avatar;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("facebook_id")
    public String facebookId;
    @SerializedName("facebook_profile_url")
    public String facebookProfileUrl;
    /**
     * Defaults to 0 when absent, which cannot be told apart from a sent 0.
     */
    public int age = 0;
    public String birthday;
    public String gender;
    public String location;
    public String work;
    public String code;
    public String app;
    public String extra;

    /**
     * Parsed as a float, and its scale is not fixed here.
     */
    @SerializedName("profile_completion")
    public float profileCompletion;
    @SerializedName("reward_count")
    public int rewardCount;
    @SerializedName("merchant_count")
    public int merchantCount;
    @SerializedName("deal_count")
    public int dealCount;
    @SerializedName("transaction_count")
    public int transactionCount;
    /**
     * Each count is a plain int and reads 0 when its key is missing.
     */
    @SerializedName("notification_count")
    public int notificationCount;


    /**
     * active is held as an int rather than a boolean.
     */
    public int active;
    public int type;
    @SerializedName("created_at")
    public String createdAt;

}
