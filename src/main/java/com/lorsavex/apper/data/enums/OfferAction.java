/*
 * Like or unlike choices for an offer, carried by OfferEvent.
 */
package com.lorsavex.apper.data.enums;

public enum OfferAction {
    LIKE,
    UNLIKE
}
