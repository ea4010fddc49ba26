/*
 * Sends a profile edit to the backend through App.getAbbyService() and reports the outcome to an
 * EditProfileView. setView must be called before performEditProfile, because the callbacks call
 * the stored view directly. On a 2xx response with a body, the server's values are merged into the
 * caller's UserInfoResponse, or the body is used when none was given. The result's string form is
 * saved under "USER_INFO" and passed to the view. A 401 goes to onOtherDeviceLogin, and the
 * loading dialog shown at the start is hidden after any response or failure.
 */
package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.request.EditProfileRequest;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.view.EditProfileView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfilePresenter extends Presenter<EditProfileView> {

    /**
     * Target of every callback; it stays null until setView runs.
     */
    private EditProfileView view;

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
    public void setView(EditProfileView v) {
        // Rejecting null here lets the callbacks use view without checks; a later call replaces
        // the earlier view.
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Perform edit profile
     */
    public void performEditProfile(final UserInfoResponse userInfoResponse, EditProfileRequest editProfileRequest) {
        // Shown before the asynchronous call starts, so it stays up while the request is pending.
        view.showLoadingDialog(false);
        App.getAbbyService().editProfile(editProfileRequest).enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                // Any 2xx counts as success; a 2xx with no body, such as a 204, still ends in the
                // failure branch.
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        // Update user info
                        UserInfoResponse newUserInfoResponse = userInfoResponse;
                        // With no caller object there is nothing to merge into, so the server's
                        // object is used as-is.
                        if(newUserInfoResponse == null) {
                            newUserInfoResponse = response.body();
                        } else {
                            // Eight fields are copied onto the caller's own object, so the caller
                            // sees the change and fields not listed keep their old values; for
                            // example, a local name "A" and a server name "B" leave the caller's
                            // object named "B".
                            newUserInfoResponse.name = response.body().name;
                            newUserInfoResponse.mobile = response.body().mobile;
                            newUserInfoResponse.email = response.body().email;
                            newUserInfoResponse.age = response.body().age;
                            newUserInfoResponse.location = response.body().location;
                            newUserInfoResponse.birthday = response.body().birthday;
                            newUserInfoResponse.gender = response.body().gender;
                            newUserInfoResponse.profileCompletion = response.body().profileCompletion;
                        }

                        // Written before the view is notified, so the stored copy is already
                        // updated when onEditProfileSuccess runs.
                        SharedPrefsUtil.put("USER_INFO", newUserInfoResponse.toString());
                        view.onEditProfileSuccess(newUserInfoResponse);
                    } else
                        view.onEdiProfileFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onEdiProfileFailed(App.getContext().getString(R.string.error_message));

                // Sits after the whole status branch, so the dialog closes on success, 401 and
                // error alike.
                view.hideLoadingDialog();
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                // Transport errors and body conversion errors end here with the generic message.
                view.onEdiProfileFailed(App.getContext().getString(R.string.error_message));
                view.hideLoadingDialog();
            }
        });
    }
}
