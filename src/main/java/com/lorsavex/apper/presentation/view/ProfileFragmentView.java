/*
 * Reports whether fetching user info succeeded, giving either the response or an error message.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.response.UserInfoResponse;

public interface ProfileFragmentView extends View {
    void onGetUserInfoSuccess(UserInfoResponse response);
    void onGetUserInfoFailed(String errorMessage);
}
