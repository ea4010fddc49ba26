/*
 * Request body holding a single token string.
 */
package com.lorsavex.apper.data.models.request;

import com.lorsavex.apper.data.models.BaseModel;

public class SyncMerchantVerifyRequest extends BaseModel {
    public String token;
}
