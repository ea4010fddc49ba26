/*
 * Callbacks that OfferDetailsPresenter calls with a fetched offer or the offer just liked or
 * unliked, or with the generic error message on failure.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.Offer;

public interface OfferDetailsView extends View {
    void onGetOfferDetailsSuccess(Offer offer);
    void onGeOfferDetailsFailed(String errorMessage);

    void onLikeOfferSuccess(Offer offer);
    void onLikeOfferFailed(String errorMessage);

    void onUnlikeOfferSuccess(Offer offer);
    void onUnlikeOfferFailed(String errorMessage);
}
