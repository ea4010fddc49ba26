/*
 * Gson model of a merchant as returned in JSON, nesting stores, two promo card lists, bonus
 * strings, friends and a details record. It is Serializable so it can be passed whole, which works
 * only because every nested type here (Location, MerchantPromo, Friend, MerchantDetails) is
 * Serializable as well. Fields without an initializer stay null or zero when their keys are
 * absent.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Merchant extends BaseModel implements Serializable {
    public int id;
    public String logo;
    @SerializedName("logo_url")
    public String logoUrl;
    public String email;
    @SerializedName("merchant_name")
    public String merchantName;
    @SerializedName("contact_name")
    public String contactName;
    public String field;
    @SerializedName("loyalty_type")
    public int loyaltyType;
    @SerializedName("exchange_rate")
    public int exchangeRate;
    @SerializedName("card_image_url")
    public String cardImageUrl;
    @SerializedName("city_id")
    public int cityId;
    public String website;
    public List<Location> stores;
    /**
     * Point cards and level cards share the MerchantPromo type, so which list an entry arrived in
     * is what tells them apart.
     */
    @SerializedName("points_cards")
    public List<MerchantPromo> pointCards;
    @SerializedName("levels_cards")
    public List<MerchantPromo> levelCards;
    public List<String> bonuses;
    public List<Friend> friends;
    public MerchantDetails details;

    /**
     * likeCount and hasLiked are separate values, so code that changes a like has to update both
     * to keep them consistent.
     */
    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("has_liked")
    public boolean hasLiked;

    /**
     * Stays false when the key is absent, because Gson builds the object through its no-arg
     * constructor and keeps the initializer.
     */
    @SerializedName("can_sync")
    public boolean canSync = false;

    public List<Friend> liked;
}
