/*
 * Actions a user can apply to a merchant, carried by MerchantEvent.
 */
package com.lorsavex.apper.data.enums;

public enum MerchantAction {
    LIKE,
    UNLIKE,
    SUBSCRIBE,
    UNSUBSCRIBE
}
