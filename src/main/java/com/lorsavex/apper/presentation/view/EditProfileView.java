/*
 * Callbacks that report a profile edit's result, plus ProgressView's calls to show and hide the
 * loading dialog.
 */
package com.lorsavex.apper.presentation.view;

import com.lorsavex.apper.data.models.response.UserInfoResponse;

public interface EditProfileView extends ProgressView {
    void onEditProfileSuccess(UserInfoResponse response);
    void onEdiProfileFailed(String errorMessage);
}
