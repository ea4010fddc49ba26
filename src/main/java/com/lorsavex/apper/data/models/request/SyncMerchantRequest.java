/*
 * Request body of two strings, type and value.
 */
package com.lorsavex.apper.data.models.request;

import com.lorsavex.apper.data.models.BaseModel;

public class SyncMerchantRequest extends BaseModel {
    public String type;
    public String value;
}
