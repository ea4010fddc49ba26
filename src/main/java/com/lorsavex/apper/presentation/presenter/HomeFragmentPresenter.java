/*
 * Fetches the full and suggested merchant lists and subscribes to a merchant through
 * App.getAbbyService(), passing each result to a HomeFragmentView. The two list calls cache the
 * body's toString() under "HOME_MERCHANTS" or "HOME_MERCHANTS_SUGGESTED" before handing the list
 * to the view. Every call maps statuses the same way: 2xx is success, 401 goes to
 * onOtherDeviceLogin, and 404, other codes and transport failures send the generic error_message
 * string. No loading dialog is shown here, and setView must precede any perform call.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.presentation.view.HomeFragmentView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentPresenter extends Presenter<HomeFragmentView> {

    /**
     * Receives all callbacks and must be set before a request finishes.
     */
    private HomeFragmentView view;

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
    public void setView(HomeFragmentView v) {
        // A null view would fail only later, inside a callback, so it is rejected here instead.
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Perform get merchant list
     */
    public void performGetMerchants() {
        // Each call is enqueued independently, so this and performGetMerchantsSuggested can be in
        // flight together and report in any order.
        App.getAbbyService().getMerchants().enqueue(new Callback<List<Merchant>>() {
            @Override
            public void onResponse(Call<List<Merchant>> call, Response<List<Merchant>> response) {
                // The separate 404 branch below gives the same message as the final else, so only
                // 2xx and 401 lead to different outcomes.
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        // The cache is written only when real data arrives, so errors and empty
                        // bodies leave the previous stored list in place.
                        SharedPrefsUtil.put("HOME_MERCHANTS", response.body().toString());
                        view.onGetMerchantsSuccess(response.body());
                    } else
                        view.onGetMerchantsFailed(App.getContext().getString(R.string.error_message));
                } else if(response.code() == 404)
                    view.onGetMerchantsFailed(App.getContext().getString(R.string.error_message));
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onGetMerchantsFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<List<Merchant>> call, Throwable t) {
                // Network or parsing failures reach the view with the same generic message as HTTP
                // errors.
                view.onGetMerchantsFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform get suggested merchant list
     */
    public void performGetMerchantsSuggested() {
        // Mirrors performGetMerchants, but uses the suggested endpoint and its own cache key and
        // view callbacks.
        App.getAbbyService().getMerchantsSuggested().enqueue(new Callback<List<Merchant>>() {
            @Override
            public void onResponse(Call<List<Merchant>> call, Response<List<Merchant>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        // Kept under a separate key so the suggested list never overwrites the
                        // main merchant list.
                        SharedPrefsUtil.put("HOME_MERCHANTS_SUGGESTED", response.body().toString());
                        view.onGetMerchantsSuggestedSuccess(response.body());
                    } else
                        view.onGetMerchantsSuggestedFailed(App.getContext().getString(R.string.error_message));
                }  else if(response.code() == 404)
                    view.onGetMerchantsSuggestedFailed(App.getContext().getString(R.string.error_message));
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onGetMerchantsSuggestedFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<List<Merchant>> call, Throwable t) {
                view.onGetMerchantsSuggestedFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }


    /**
     * perform subscribe merchant
     */
    public void performSubscribeMerchant(final Merchant merchant) {
        // merchant.id is read immediately, so merchant must be non-null; the Void type means there
        // is no body, and success rests only on the status code.
        App.getAbbyService().subscribeMerchant(merchant.id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The caller's Merchant is handed back unchanged on success, so the view learns
                // which item was subscribed without a server copy.
                if (response.code() >= 200 && response.code() < 300)
                    view.onSubscribeMerchantSuccess(merchant);
                else if(response.code() == 404)
                    view.onSubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onSubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Failure reports carry only the message, not the merchant.
                view.onSubscribeMerchantFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }
}
