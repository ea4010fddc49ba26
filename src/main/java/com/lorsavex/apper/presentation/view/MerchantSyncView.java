/*
 * Callbacks for a merchant sync, its verification and a subscription, on a view that can also show
 * and hide a loading dialog.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.Merchant;

public interface MerchantSyncView extends ProgressView {
    void onMerchantSyncSuccess();
    void onMerchantSyncFailed(String errorMessage);

    void onMerchantSyncVerifySuccess();
    void onMerchantSyncVerifyFailed(String errorMessage);

    void onSubscribeMerchantSuccess(Merchant merchant);
    void onSubscribeMerchantFailed(String errorMessage);
}
