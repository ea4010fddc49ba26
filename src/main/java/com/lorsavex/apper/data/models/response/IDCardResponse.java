/*
 * Response holding a code, three counts and the friend_activities list, in which each activity
 * arrives as a full Merchant object.
 */
package com.lorsavex.apper.data.models.response;

import com.google.gson.annotations.SerializedName;
import com.lorsavex.apper.data.models.BaseModel;
import com.lorsavex.apper.data.models.Merchant;

import java.util.List;

public class IDCardResponse extends BaseModel {
    @SerializedName("reward_count")
    public int rewardCount;

    @SerializedName("merchant_count")
    public int merchantCount;

    @SerializedName("transaction_count")
    public int transactionCount;

    /**
     * Null rather than empty when the key is missing, because the field has no initializer.
     */
    @SerializedName("friend_activities")
    public List<Merchant> friendActivities;
    public String code;
}
