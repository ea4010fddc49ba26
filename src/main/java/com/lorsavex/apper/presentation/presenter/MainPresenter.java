/*
 * Redeems a promo code: getPromoCode wraps the code in a PromoCodeRequest, sends it through the
 * app's Retrofit service and reports the result to the MainView given to setView, which must run
 * first because the callbacks read that field.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.data.models.request.PromoCodeRequest;
import com.lorsavex.apper.presentation.view.MainView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the main screen. It redeems promo codes and shows no loading dialog.
 */
public class MainPresenter extends Presenter<MainView> {

    private MainView view;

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
    public void setView(MainView v) {
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Get promo code
     */
    public void getPromoCode(String code) {
        PromoCodeRequest promoCodeRequest = new PromoCodeRequest();
        // The code is not checked here; null or blank input is sent as given.
        promoCodeRequest.code = code;
        // The response is Void, so a 2xx alone is success. Other codes show the server's message.
        App.getAbbyService().getPromoCode(promoCodeRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A 401 is treated as the session having ended through a sign-in elsewhere, so it
                // goes to onOtherDeviceLogin, not the failure callback.
                if (response.code() >= 200 && response.code() < 300)
                    view.onGetPromoCodeSuccess();
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onGetPromoCodeFailed(getErrorMessage(response));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // With no reply to read, the generic error string is shown.
                view.onGetPromoCodeFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }
}
