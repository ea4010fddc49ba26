/*
 * Handles sign-in: it logs in with a LoginRequest through loginWithFacebook, loads the user's info
 * and updates a card, reporting each to an IntroView. performLogin and performGetUserInfo return
 * the caller's nextToScreenName to the view unchanged on success. Each method shows the loading
 * dialog with the caller's cancel flag before enqueueing and hides it on every response or
 * failure. Login and user info treat any non-2xx status as failure. The card update stores the
 * Access-Token header on 401 and reads the server's error message on other statuses.
 */
package com.lorsavex.apper.presentation.presenter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.models.request.LoginRequest;
import com.lorsavex.apper.data.models.request.UpdateCardRequest;
import com.lorsavex.apper.data.models.response.ErrorResponse;
import com.lorsavex.apper.data.models.response.LoginResponse;
import com.lorsavex.apper.data.models.response.UpdateCardResponse;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.view.IntroView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroPresenter extends Presenter<IntroView> {

    /**
     * Set by setView and read from every callback without a null check.
     */
    private IntroView view;

    @Override
    public void initialize() {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void pause() {

    }

    @Override
    public void setView(IntroView v) {
        // A null view is refused here; otherwise the failure would only show up later inside an
        // asynchronous callback.
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * perform login
     */
    public void performLogin(final LoginRequest loginRequest, final String nextToScreenName, boolean enableCancelButton) {
        // Request and response carry login credentials, so only non-sensitive data is logged
        LogUtils.log(getClass(), "performLogin loginRequest : ", "");
        // The caller decides whether the dialog offers a cancel button.
        view.showLoadingDialog(enableCancelButton);
        App.getAbbyService().loginWithFacebook(loginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Only the numeric status is logged, turned into a string by concatenation.
                LogUtils.log(getClass(), "performLogin loginWithFacebook ", response.code() + "");
                // Hidden before the outcome is sent, so the dialog is already gone when
                // onLoginSuccess or onLoginFailed runs.
                view.hideLoadingDialog();

                // Unlike the other calls, a 401 gets no special handling here; it falls into the
                // general login error.
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null)
                        view.onLoginSuccess(response.body(), nextToScreenName);
                    else
                        view.onLoginFailed(App.getContext().getString(R.string.error_message_login));
                } else
                    view.onLoginFailed(App.getContext().getString(R.string.error_message_login));
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                LogUtils.log(IntroPresenter.class, "loginWithFacebook onFailure", t);
                // Here the failure is reported before the dialog is hidden, the reverse of the
                // order in onResponse.
                view.onLoginFailed(App.getContext().getString(R.string.error_message_login));
                view.hideLoadingDialog();
            }
        });
    }

    /**
     * perform get user info
     */
    public void performGetUserInfo(final String nextToScreenName, boolean enableCancelButton) {
        LogUtils.log(IntroPresenter.class, "performGetUserInfo", "performGetUserInfo");
        // Same dialog handling as performLogin, with the caller's cancel flag.
        view.showLoadingDialog(enableCancelButton);
        App.getAbbyService().getUserInfo().enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                LogUtils.log(IntroPresenter.class, "performGetUserInfo getUserInfo", response.code() + "");
                // As in login, the dialog is closed before the view gets the result.
                view.hideLoadingDialog();

                // Every non-2xx status, 401 included, gives the generic error_message rather than
                // the login-specific one.
                if (response.code() >= 200 && response.code() < 300){
                    if (response.body() != null) {
                        // nextToScreenName is only carried through for the view to use; this
                        // presenter does not read it.
                        view.onGetUserInfoSuccess(response.body(), nextToScreenName);
                    }
                    else
                        view.onGetUserInfoFailed(App.getContext().getString(R.string.error_message));
                }
                else
                    view.onGetUserInfoFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                LogUtils.log(IntroPresenter.class, "performGetUserInfo onFailure", "fail");

                view.onGetUserInfoFailed(App.getContext().getString(R.string.error_message));
                view.hideLoadingDialog();
            }
        });
    }

    /**
     * perform update card
     */
    public void performUpdateCard(UpdateCardRequest updateCardRequest, boolean enableCancelButton) {
        // Unlike the two calls above, the dialog is hidden only after the outcome has been
        // reported.
        view.showLoadingDialog(enableCancelButton);
        App.getAbbyService().updateCard(updateCardRequest).enqueue(new Callback<UpdateCardResponse>() {
            @Override
            public void onResponse(Call<UpdateCardResponse> call, Response<UpdateCardResponse> response) {
                // The branches run in order: 2xx, then 401, then every other status, where the
                // server's own error text is parsed.
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        view.onUpdateCardSuccess(response.body());
                    } else
                        view.onUpdateCardFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 401) {
                    // OkHttp's Headers.get returns null when the header is absent, so in that case
                    // null is what gets passed to put.
                    SharedPrefsUtil.put("ACCESS_TOKEN", response.headers().get("Access-Token"));
                    // A 401 has no body and the card was not updated.
                    view.onUpdateCardFailed(App.getContext().getString(R.string.error_message));
                } else {
                    // A new Gson is built on each error response, only to decode the error body.
                    Gson gson = new Gson();
                    TypeAdapter<ErrorResponse> adapter = gson.getAdapter(ErrorResponse.class);
                    try {
                        if (response.errorBody() != null) {
                            // string() reads the whole error body and can throw IOException, which
                            // is caught below and mapped to the generic message.
                            ErrorResponse error = adapter.fromJson(response.errorBody().string());
                            // The server's message goes through Util.normalizeString before the
                            // view shows it.
                            view.onUpdateCardFailed(Util.normalizeString(error.message));
                        } else
                            view.onUpdateCardFailed(App.getContext().getString(R.string.error_message));
                    } catch (IOException e) {
                        view.onUpdateCardFailed(App.getContext().getString(R.string.error_message));
                    }
                }

                // Runs after all three status branches, including the IOException path.
                view.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<UpdateCardResponse> call, Throwable t) {
                // Transport failures skip the error-body parsing and report the generic message.
                view.onUpdateCardFailed(App.getContext().getString(R.string.error_message));
                view.hideLoadingDialog();
            }
        });
    }
}
