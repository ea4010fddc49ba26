/*
 * Event pairing a merchant with the action applied to it, so a subscriber gets both the object and
 * what happened to it.
 */
package com.lorsavex.apper.data.eventbus;

import com.lorsavex.apper.data.enums.MerchantAction;
import com.lorsavex.apper.data.models.Merchant;

public class MerchantEvent {
    public Merchant merchant;
    public MerchantAction merchantAction;

    /**
     * Stores both references as given, with no null check.
     */
    public MerchantEvent(Merchant merchant, MerchantAction merchantAction) {
        this.merchant = merchant;
        this.merchantAction = merchantAction;
    }
}
