/*
 * Callbacks through which OfferFragmentPresenter delivers the main and other offer lists, or an
 * error message for each.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.Offer;

import java.util.List;

public interface OfferFragmentView extends View {
    void onGetOffersSuccess(List<Offer> offers);

    void onGetOffersFailed(String errorMessage);

    void onGetOtherOffersSuccess(List<Offer> offers);

    void onGetOtherOffersFailed(String errorMessage);
}
