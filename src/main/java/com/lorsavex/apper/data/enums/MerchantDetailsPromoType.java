/*
 * Kinds of entry a MerchantPromo can be tagged with through its merchantDetailsPromoType field.
 */
package com.lorsavex.apper.data.enums;

public enum MerchantDetailsPromoType {
    POINT,
    LEVEL,
    PROMO,
    NOTE,
    SECTION,
    SUB_SECTION,
    SUB_SECTION_LEVEL,
    WARNING
}
