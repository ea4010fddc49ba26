/*
 * Callbacks for login, user info and card update results. The login and user info successes also
 * pass back the phone string used. As a ProgressView it can show a loading dialog during these
 * steps.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.response.LoginResponse;
import com.lorsavex.apper.data.models.response.UpdateCardResponse;
import com.lorsavex.apper.data.models.response.UserInfoResponse;

public interface IntroView extends ProgressView {
    void onLoginSuccess(LoginResponse response, String phone);

    void onLoginFailed(String errorMessage);

    void onGetUserInfoSuccess(UserInfoResponse response, String phone);

    void onGetUserInfoFailed(String errorMessage);

    void onUpdateCardSuccess(UpdateCardResponse response);

    void onUpdateCardFailed(String errorMessage);
}
