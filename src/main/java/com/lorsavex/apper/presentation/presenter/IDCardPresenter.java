/*
 * Fetches the member's ID card through the app's Retrofit service and passes the outcome to the
 * IDCardView given to setView. A 2xx with a body succeeds, a 401 is reported as a login on another
 * device, and every other status or transport failure becomes the generic error string. The
 * callbacks read the view field, so setView must run before performIDCard.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.response.IDCardResponse;
import com.lorsavex.apper.presentation.view.IDCardView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the ID card screen. It loads the card and shows no loading dialog.
 */
public class IDCardPresenter extends Presenter<IDCardView> {

    private IDCardView view;

    /**
     * The lifecycle hooks are empty, so a request is never cancelled on pause and its answer still
     * reaches the view.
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
    public void setView(IDCardView v) {
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Perform get ID card
     */
    public void performIDCard() {
        // The card is cached under ID_CARD, which IDCardActivity shows first on its next start,
        // before the view gets it.
        App.getAbbyService().getIDCard().enqueue(new Callback<IDCardResponse>() {
            @Override
            public void onResponse(Call<IDCardResponse> call, Response<IDCardResponse> response) {
                // Retrofit hands non-2xx statuses to onResponse too, so success is tested by hand
                // as 200 to 299.
                if (response.code() >= 200 && response.code() < 300) {
                    // A 2xx with no body, such as a 204, yields null and takes the error path
                    // without touching the cache.
                    if (response.body() != null) {
                        SharedPrefsUtil.put("ID_CARD", response.body().toString());
                        view.onGetIDCardSuccess(response.body());
                    } else
                        view.onGetIDCardFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 404)
                    view.onGetIDCardFailed(App.getContext().getString(R.string.error_message));
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onGetIDCardFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<IDCardResponse> call, Throwable t) {
                view.onGetIDCardFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }
}
