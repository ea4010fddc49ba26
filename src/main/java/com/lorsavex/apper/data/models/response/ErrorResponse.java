/*
 * Error body parsed from JSON, holding a message and the numeric status_code.
 */
package com.lorsavex.apper.data.models.response;

import com.google.gson.annotations.SerializedName;
import com.lorsavex.apper.data.models.BaseModel;

public class ErrorResponse extends BaseModel {
    public String message;
    @SerializedName("status_code")
    public int statusCode;
}
