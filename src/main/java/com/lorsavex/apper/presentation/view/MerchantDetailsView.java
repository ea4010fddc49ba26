/*
 * Callbacks for loading one merchant and for liking, unliking, subscribing to and unsubscribing
 * from it. Each success hands back a Merchant, and each failure gives an error message.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.Merchant;

public interface MerchantDetailsView extends View {
    void onGetMerchantDetailsSuccess(Merchant merchant);
    void onGeMerchantDetailsFailed(String errorMessage);

    void onLikeMerchantSuccess(Merchant merchant);
    void onLikeMerchantFailed(String errorMessage);

    void onUnlikeMerchantSuccess(Merchant merchant);
    void onUnlikeMerchantFailed(String errorMessage);

    void onSubscribeMerchantSuccess(Merchant merchant);
    void onSubscribeMerchantFailed(String errorMessage);

    void onUnsubscribeMerchantSuccess(Merchant merchant);
    void onUnsubscribeMerchantFailed(String errorMessage);
}
