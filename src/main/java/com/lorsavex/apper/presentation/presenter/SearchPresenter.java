package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.presentation.view.SearchView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for merchant search. It also resets the badge counts and logs out, which have no view
 * callbacks.
 */
public class SearchPresenter extends Presenter<SearchView> {

    private SearchView view;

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
    public void setView(SearchView v) {
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Perform search merchants
     */
    public void performSearchMerchants(final String type) {
        // The list is cached under the type itself ("all", "hot", ...), where the search tabs and
        // the map read it, before the view gets it.
        App.getAbbyService().searchMerchants(type).enqueue(new Callback<List<Merchant>>() {
            @Override
            public void onResponse(Call<List<Merchant>> call, Response<List<Merchant>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        SharedPrefsUtil.put(type, response.body().toString());
                        view.onSearchMerchantsSuccess(response.body());
                    } else
                        view.onSearchMerchantsFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 404)
                    view.onSearchMerchantsFailed(App.getContext().getString(R.string.error_message));
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onSearchMerchantsFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<List<Merchant>> call, Throwable t) {
                view.onSearchMerchantsFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform reset offer count
     */
    public void performResetOfferCount() {
        // SearchView has no callback for this: a 401 goes to onOtherDeviceLogin, anything else is
        // only logged.
        App.getAbbyService().resetOfferCount().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    LogUtils.log(SearchPresenter.class, "performResetOfferCount", response.code() + "");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LogUtils.log(SearchPresenter.class, "performResetOfferCount onFailure", t);
            }
        });
    }

    /**
     * Perform reset notification count
     */
    public void performResetNotificationCount() {
        // Same handling as performResetOfferCount.
        App.getAbbyService().resetNotificationCount().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    LogUtils.log(SearchPresenter.class, "performResetNotificationCount", response.code() + "");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LogUtils.log(SearchPresenter.class, "performResetNotificationCount onFailure", t);
            }
        });
    }

    /**
     * Perform logout
     */
    public void performLogout() {
        // The token is already invalid when this runs after a forced logout, so a 401 is expected
        // and must not post the forced-logout event again.
        App.getAbbyService().logout().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                LogUtils.log(SearchPresenter.class, "performLogout", response.code() + "");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LogUtils.log(SearchPresenter.class, "performLogout onFailure", t);
            }
        });
    }
}
