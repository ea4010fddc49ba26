/*
 * Reports only whether getting a promo code worked. A success carries no data.
 */
package com.lorsavex.apper.presentation.view;

public interface MainView extends View {
    void onGetPromoCodeSuccess();
    void onGetPromoCodeFailed(String errorMessage);
}
