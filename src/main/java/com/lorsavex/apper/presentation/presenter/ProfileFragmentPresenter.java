package com.lorsavex.apper.presentation.presenter;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.App;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.view.ProfileFragmentView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the profile tab. It loads the user profile and logs out, with no loading dialog.
 */
public class ProfileFragmentPresenter extends Presenter<ProfileFragmentView> {

    private ProfileFragmentView view;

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
    public void setView(ProfileFragmentView v) {
        if (v == null)
            throw new IllegalArgumentException("You can't set a null view");
        view = v;
    }

    /**
     * Perform get user info
     */
    public void performGetUserInfo() {
        // The profile is cached under USER_INFO, which the start-up gate, the ID card and the
        // badges read, before the view gets it.
        App.getAbbyService().getUserInfo().enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    if (response.body() != null) {
                        SharedPrefsUtil.put("USER_INFO", response.body().toString());
                        view.onGetUserInfoSuccess(response.body());
                    } else
                        view.onGetUserInfoFailed(App.getContext().getString(R.string.error_message));
                } else if (response.code() == 404)
                    view.onGetUserInfoFailed(App.getContext().getString(R.string.error_message));
                else if (response.code() == 401)
                    view.onOtherDeviceLogin();
                else
                    view.onGetUserInfoFailed(App.getContext().getString(R.string.error_message));
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                view.onGetUserInfoFailed(App.getContext().getString(R.string.error_message));
            }
        });
    }

    /**
     * Perform logout
     */
    public void performLogout() {
        // Nothing waits for the answer: the fragment clears the preferences and leaves at once.
        App.getAbbyService().logout().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                LogUtils.log(ProfileFragmentPresenter.class, "performLogout", response.code() + "");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LogUtils.log(ProfileFragmentPresenter.class, "performLogout onFailure", t);
            }
        });
    }
}
