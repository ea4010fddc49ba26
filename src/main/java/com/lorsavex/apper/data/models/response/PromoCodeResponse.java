/*
 * Declares no fields, so any JSON body parses into an empty object.
 */
package com.lorsavex.apper.data.models.response;

import com.lorsavex.apper.data.models.BaseModel;

public class PromoCodeResponse extends BaseModel {
}
