/*
 * Request body with a numeric rate and a text content.
 */
package com.lorsavex.apper.data.models.request;

import com.lorsavex.apper.data.models.BaseModel;

public class SubmitFeedbackRequest extends BaseModel {
    public double rate;
    public String content;
}
