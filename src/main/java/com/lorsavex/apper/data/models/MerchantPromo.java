/*
 * Serializable promo card linked to a merchant by merchantId, with an optional
 * MerchantDetailsPromoType tag.
 */
package com.lorsavex.apper.data.models;

import com.google.gson.annotations.SerializedName;
import com.lorsavex.apper.data.enums.MerchantDetailsPromoType;

import java.io.Serializable;

public class MerchantPromo extends BaseModel implements Serializable {
    public int id;
    @SerializedName("merchant_id")
    public int merchantId;
    public String context;
    public String level;
    public int points;
    public String rewards;
    public int unit;
    /**
     * Has no SerializedName, so its JSON key comes from the field name as the Gson instance in use
     * resolves it.
     */
    public MerchantDetailsPromoType merchantDetailsPromoType;
}
