/*
 * Request body wrapping a single code string.
 */
package com.lorsavex.apper.data.models.request;

import com.lorsavex.apper.data.models.BaseModel;

public class PromoCodeRequest extends BaseModel {
    public String code;
}
