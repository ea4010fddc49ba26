/*
 * Callbacks for a screen that loads a merchant list and a suggested merchant list separately and
 * subscribes to a merchant. Each failure comes with an error message string.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.Merchant;

import java.util.List;

public interface HomeFragmentView extends View {
    void onGetMerchantsSuccess(List<Merchant> merchants);
    void onGetMerchantsFailed(String errorMessage);
    void onGetMerchantsSuggestedSuccess(List<Merchant> merchants);
    void onGetMerchantsSuggestedFailed(String errorMessage);

    void onSubscribeMerchantSuccess(Merchant merchant);
    void onSubscribeMerchantFailed(String errorMessage);
}
