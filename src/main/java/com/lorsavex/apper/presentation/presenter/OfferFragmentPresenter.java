/*
 * Loads two offer lists from the App service, the main offers and the other offers. Each list that
 * arrives with a body is cached as text in shared preferences before it is handed to an
 * OfferFragmentView. The view must be set first, because every callback writes to it. Both
 * requests use the same status mapping: 2xx with a body succeeds, 401 calls onOtherDeviceLogin,
 * and any other status, an empty body or a network failure reports the generic error_message.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.Offer;
import com.lorsavex.apper.presentation.view.OfferFragmentView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferFragmentPresenter extends Presenter<OfferFragmentView> {
    private OfferFragmentView view;

    /**
     * The lifecycle hooks do nothing, so requests are never deferred or cancelled here.
     */
    @Override
    public void initialize() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void setView(OfferFragmentView view) {
        if (view == null)
            throw new IllegalArgumentException("You can't set a null view");

        this.view = view;
    }

    public void performGetOffers() {
        App.getAbbyService().getOffers().enqueue(new Callback<List<Offer>>() {
            @Override
            public void onResponse(Call<List<Offer>> call, Response<List<Offer>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    // A failed or empty response does not write to the OFFERS key, so the value
                    // stored by the last success stays in place.
                    if (response.body() != null) {
                        // The stored value is the list's toString() output, made from each Offer's
                        // toString(). It is written before the view callback, so it is already
                        // saved when the view reacts.
                        SharedPrefsUtil.put("OFFERS", response.body().toString());
                        view.onGetOffersSuccess(response.body());
                    } else
                        view.onGetOffersFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 401) {
                    view.onOtherDeviceLogin();
                } else if (response.code() == 404) {
                    view.onGetOffersFailed(App.getContext().getString(R.string.error_message));
                } else
                    view.onGetOffersFailed(App.getContext().getString(R.string.error_message));

            }

            @Override
            public void onFailure(Call<List<Offer>> call, Throwable t) {
                view.onGetOffersFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    public void performGetOtherOffers() {
        App.getAbbyService().getOtherOffers().enqueue(new Callback<List<Offer>>() {
            @Override
            public void onResponse(Call<List<Offer>> call, Response<List<Offer>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        // This is the same caching as in performGetOffers, but under the separate
                        // OTHER_OFFERS key, so neither list overwrites the other.
                        SharedPrefsUtil.put("OTHER_OFFERS", response.body().toString());
                        view.onGetOtherOffersSuccess(response.body());
                    } else
                        view.onGetOtherOffersFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 401) {
                    view.onOtherDeviceLogin();
                } else if (response.code() == 404) {
                    view.onGetOtherOffersFailed(App.getContext().getString(R.string.error_message));
                } else
                    view.onGetOtherOffersFailed(App.getContext().getString(R.string.error_message));

            }

            @Override
            public void onFailure(Call<List<Offer>> call, Throwable t) {
                view.onGetOtherOffersFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }
}
