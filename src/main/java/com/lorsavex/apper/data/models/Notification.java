/*
 * Gson model of a notification that can embed a merchant, an offer read from the key deal, and a
 * feedback, next to their numeric ids.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.annotations.SerializedName;

public class Notification extends BaseModel {
    public int id;
    public int type;
    @SerializedName("created_at")
    public String createdAt;

    public String context;
    @SerializedName("transaction_id")
    public int transactionId;
    @SerializedName("deal_id")
    public int dealId;

    @SerializedName("merchant_id")
    public int merchantId;
    public String content;
    public Merchant merchant;
    public Offer deal;
    public Feedback feedback;
    /**
     * Starts false and keeps that value when the JSON lacks the key; canFeedback is read
     * separately from can_feedback.
     */
    public boolean showFeedback = false;
    @SerializedName("can_feedback")
    public boolean canFeedback;

}
