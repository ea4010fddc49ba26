/*
 * Loads one merchant's details and changes that merchant's subscription and like state, reporting
 * each outcome to a MerchantDetailsView. Every call is enqueued on App.getAbbyService() and
 * decided by status. 2xx is success, and 401 goes to onOtherDeviceLogin. A 404, any other status
 * or a transport failure sends the generic error_message string to the matching failure callback.
 * The four state-changing methods get no body back, so on success they return the caller's
 * Merchant to the view. No loading dialog is shown, this presenter keeps no merchant state, and
 * setView must be called first.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.presentation.view.MerchantDetailsView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MerchantDetailsPresenter extends Presenter<MerchantDetailsView> {

    /**
     * Only holds the view; every callback reads it when its response arrives.
     */
    private MerchantDetailsView view;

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
    public void setView(MerchantDetailsView v) {
        // Rejects null so the callbacks can call view directly.
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Perform get merchant details
     */
    public void performGetMerchantDetails(int merchantId) {
        // The id is sent as given; no check is made here that it is valid.
        App.getAbbyService().getMerchantDetails(merchantId).enqueue(new Callback<Merchant>() {
            @Override
            public void onResponse(Call<Merchant> call, Response<Merchant> response) {
                // A 2xx with a null body is treated as failure, because there is no merchant to
                // show.
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        // The view gets the server's Merchant object, not a merged copy.
                        view.onGetMerchantDetailsSuccess(response.body());
                    } else
                        view.onGeMerchantDetailsFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else if (response.code() == 404)
                    view.onGeMerchantDetailsFailed(App.getContext().getString(R.string.error_message));
                else
                    view.onGeMerchantDetailsFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<Merchant> call, Throwable t) {
                // Failure carries only a message string and no merchant id.
                view.onGeMerchantDetailsFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform subscribe merchant
     */
    public void performSubscribeMerchant(final Merchant merchant) {
        // merchant must be non-null because its id is read at once; the same Merchant is returned
        // on success.
        App.getAbbyService().subscribeMerchant(merchant.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Success depends only on a 2xx status, since Void responses carry no body to
                // check.
                if (response.code() >= 200 && response.code() < 300) {
                    view.onSubscribeMerchantSuccess(merchant);
                } else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else if (response.code() == 404)
                    view.onSubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
                else
                    view.onSubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.onSubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform unsubscribe merchant
     */
    public void performUnsubscribeMerchant(final Merchant merchant) {
        // Same flow as subscribe, against the unsubscribe endpoint.
        App.getAbbyService().unsubscribeMerchant(merchant.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The 404 branch below and the final else produce the same failure message.
                if (response.code() >= 200 && response.code() < 300) {
                    view.onUnsubscribeMerchantSuccess(merchant);
                } else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else if (response.code() == 404)
                    view.onUnsubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
                else
                    view.onUnsubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.onUnsubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform like merchant
     */
    public void performLikeMerchant(final Merchant merchant) {
        // Same pattern for likes: no body is returned, so the caller's merchant identifies the
        // item on success.
        App.getAbbyService().likeMerchant(merchant.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any 2xx, for example 200 or 204, counts as a successful like.
                if (response.code() >= 200 && response.code() < 300) {
                    view.onLikeMerchantSuccess(merchant);
                } else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else if (response.code() == 404)
                    view.onLikeMerchantFailed(App.getContext().getString(R.string.error_message));
                else
                    view.onLikeMerchantFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.onLikeMerchantFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform unlike merchant
     */
    public void performUnlikeMerchant(final Merchant merchant) {
        // Reverses performLikeMerchant with the same status mapping.
        App.getAbbyService().unlikeMerchant(merchant.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    view.onUnlikeMerchantSuccess(merchant);
                } else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else if (response.code() == 404)
                    view.onUnlikeMerchantFailed(App.getContext().getString(R.string.error_message));
                else
                    view.onUnlikeMerchantFailed(App.getContext().getString(R.string.error_message));
            }

            // Network or conversion errors become an unlike failure with the generic message.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.onUnlikeMerchantFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }
}
