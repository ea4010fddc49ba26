/*
 * Runs the three requests of the merchant sync screen on the app's Retrofit service: matching
 * member details, verifying the code from that step, and subscribing to a merchant directly. Each
 * method opens the view's loading dialog before enqueueing. Each callback closes it before
 * dispatching, so the dialog is gone by the time the view handles the result. All three map
 * outcomes the same way: 2xx is success, 401 goes to onOtherDeviceLogin, other statuses go to that
 * method's failure callback, and transport errors go to the generic error string.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.data.models.request.SyncMerchantRequest;
import com.lorsavex.apper.data.models.request.SyncMerchantVerifyRequest;
import com.lorsavex.apper.presentation.view.MerchantSyncView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the merchant sync screen. Each request shows the loading dialog, hides it again on
 * every path, and reports the server's message on failure when there is one.
 */
public class MerchantSyncPresenter extends Presenter<MerchantSyncView> {

    /**
     * Read by every callback, so setView must run before any request.
     */
    private MerchantSyncView view;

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
    public void setView(MerchantSyncView v) {
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Perform sync merchant: sends the e-mail, phone or card code to check against the merchant
     */
    public void performSyncMerchant(int merchantId, SyncMerchantRequest request, boolean cancelable) {
        // cancelable goes straight to the dialog, so the caller decides whether the user may
        // dismiss it while the request runs.
        view.showLoadingDialog(cancelable);
        App.getAbbyService().syncMerchant(merchantId, request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                view.hideLoadingDialog();
                // Retrofit reports non-2xx statuses through onResponse, so the 200 to 299 range is
                // checked by hand.
                if (response.code() >= 200 && response.code() < 300)
                    view.onMerchantSyncSuccess();
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onMerchantSyncFailed(getErrorMessage(response));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.hideLoadingDialog();
                // A transport failure has no reply to read a message from, so the generic error
                // string is used.
                view.onMerchantSyncFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform sync merchant verify: sends the code that the merchant sent
     */
    public void performSyncMerchantVerify(int merchantId, SyncMerchantVerifyRequest request, boolean cancelable) {
        // Nothing here carries state over from performSyncMerchant, so the caller must pass the
        // same merchantId again.
        view.showLoadingDialog(cancelable);
        App.getAbbyService().syncMerchantVerify(merchantId, request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                view.hideLoadingDialog();
                if (response.code() >= 200 && response.code() < 300)
                    view.onMerchantSyncVerifySuccess();
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onMerchantSyncVerifyFailed(getErrorMessage(response));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.hideLoadingDialog();
                view.onMerchantSyncVerifyFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform subscribe merchant
     */
    public void performSubscribeMerchant(final Merchant merchant, boolean cancelable) {
        // The response is Void, so success hands back the merchant that was passed in.
        view.showLoadingDialog(cancelable);
        // Only merchant.id reaches the server; the final parameter is what lets the callback
        // return the same object.
        App.getAbbyService().subscribeMerchant(merchant.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                view.hideLoadingDialog();
                if (response.code() >= 200 && response.code() < 300)
                    view.onSubscribeMerchantSuccess(merchant);
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onSubscribeMerchantFailed(getErrorMessage(response));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                view.hideLoadingDialog();
                view.onSubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }
}
