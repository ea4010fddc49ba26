/*
 * Event pairing an offer with a like or unlike action; the constructor stores both references
 * unchecked.
 */
package com.lorsavex.apper.data.eventbus;

import com.lorsavex.apper.data.enums.OfferAction;
import com.lorsavex.apper.data.models.Offer;

public class OfferEvent {
    public Offer offer;
    public OfferAction offerAction;

    public OfferEvent(Offer offer, OfferAction offerAction) {
        this.offer = offer;
        this.offerAction = offerAction;
    }
}
