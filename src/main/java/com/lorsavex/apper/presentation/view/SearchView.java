/*
 * Receives the merchant list from a search, or an error message on failure.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.Merchant;

import java.util.List;

public interface SearchView extends View {
    void onSearchMerchantsSuccess(List<Merchant> merchants);
    void onSearchMerchantsFailed(String errorMessage);
}
