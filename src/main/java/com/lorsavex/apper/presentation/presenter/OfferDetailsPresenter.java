/*
 * Fetches one offer's details and likes or unlikes an offer through the App service's Retrofit
 * calls, then passes each outcome to an OfferDetailsView. setView must run before any perform
 * method, because every callback writes to the stored view. Each request is enqueued, so results
 * arrive later in a callback and are not returned. Every handler maps the HTTP status the same
 * way: 2xx is success, 401 calls onOtherDeviceLogin, and any other status or a network failure
 * gives the shared error_message string.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.data.models.Offer;
import com.lorsavex.apper.presentation.view.OfferDetailsView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferDetailsPresenter extends Presenter<OfferDetailsView> {
    /**
     * Every callback below writes to this field. It stays null until setView is called, so a
     * response that arrives before then would throw a NullPointerException.
     */
    private OfferDetailsView view;

    /**
     * The lifecycle hooks are empty, so no request is deferred or cancelled on pause, and calls
     * still in flight report to the view.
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
    public void setView(OfferDetailsView view) {
        // Rejecting null here means later callbacks always have a target. A second call replaces
        // the earlier view.
        if (view == null)
            throw new IllegalArgumentException("You can't set a null view");

        this.view = view;
    }

    public void performGetOfferDetails(int offerId) {
        App.getAbbyService().getOfferDetails(offerId).enqueue(new Callback<Offer>() {
            @Override
            public void onResponse(Call<Offer> call, Response<Offer> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    // A 2xx status alone is not enough. For example, a 204 reply leaves body()
                    // null, and that is reported as a failure rather than passing null to the
                    // success callback.
                    if (response.body() != null)
                        view.onGetOfferDetailsSuccess(response.body());
                    else
                        view.onGeOfferDetailsFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 401) {
                    view.onOtherDeviceLogin();
                } else if (response.code() == 404) {
                    view.onGeOfferDetailsFailed(App.getContext().getString(R.string.error_message));
                } else
                    view.onGeOfferDetailsFailed(App.getContext().getString(R.string.error_message));

            }

            @Override
            public void onFailure(Call<Offer> call, Throwable t) {
                view.onGeOfferDetailsFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    public void performLikeOffer(Offer offer) {
        // The like response has no body (Void), so on success the view gets back the same Offer it
        // passed in, and the presenter does not change it. The offer must be non-null, because its
        // id is read at once.
        App.getAbbyService().likeOffer(offer.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() >= 200 && response.code() < 300)
                    view.onLikeOfferSuccess(offer);
                else if (response.code() == 401) {
                    view.onOtherDeviceLogin();
                } else if (response.code() == 404)
                    view.onLikeOfferFailed(App.getContext().getString(R.string.error_message));
                else
                    view.onLikeOfferFailed(App.getContext().getString(R.string.error_message));

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.onLikeOfferFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    public void performUnlikeOffer(Offer offer) {
        // This works like performLikeOffer, but a success goes to onUnlikeOfferSuccess with the
        // unchanged Offer.
        App.getAbbyService().unlikeOffer(offer.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() >= 200 && response.code() < 300)
                    view.onUnlikeOfferSuccess(offer);
                else if (response.code() == 401) {
                    view.onOtherDeviceLogin();
                } else if (response.code() == 404)
                    view.onUnlikeOfferFailed(App.getContext().getString(R.string.error_message));
                else
                    view.onUnlikeOfferFailed(App.getContext().getString(R.string.error_message));

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.onUnlikeOfferFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }
}
