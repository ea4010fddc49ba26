/*
 * Request body with a code and hasCard, an int sent under the key has_card.
 */
package com.lorsavex.apper.data.models.request;

import com.google.gson.annotations.SerializedName;
import com.lorsavex.apper.data.models.BaseModel;

public class UpdateCardRequest extends BaseModel {
    @SerializedName("has_card")
    public int hasCard;
    public String code;
}
