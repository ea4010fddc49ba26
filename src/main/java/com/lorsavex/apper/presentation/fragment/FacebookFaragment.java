/*
 * Signs in with Facebook in three steps. loginFacebook registers a callback and opens the login
 * for the public profile. The login screen's result must come back through onActivityResult into
 * the CallbackManager. A successful login then runs an asynchronous Graph request for the user's
 * name and id.
 */
package com.lorsavex.apper.presentation.fragment;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.LogUtils;

import org.json.JSONObject;

import java.util.Collections;

/**
 * A fragment that signs in with Facebook and hands the user's name and id to
 * loginFacebookSuccess. A cancelled or failed sign-in shows the login error.
 */
public abstract class FacebookFaragment extends BaseFragment {

    /**
     * Null until loginFacebook runs, and onActivityResult forwards nothing while it is null.
     */
    private CallbackManager callbackManager;

    public abstract void loginFacebookSuccess(String name, String id);

    protected void loginFacebook() {
        // Each call makes a new manager and registers a new callback on the shared LoginManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                onLoginFacebookFailed();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.log(FacebookFaragment.class, "loginFacebook onError", error);
                onLoginFacebookFailed();
            }
        });
        // Passing the fragment routes the login result to this fragment's onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
    }

    /**
     * Asks the Graph API for the signed-in user's id and name.
     */
    private void getUserInfo(AccessToken accessToken) {
        GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object) {
                // optString yields an empty string for a field the response lacks, so success may
                // receive empty values.
                if (object != null)
                    loginFacebookSuccess(object.optString("name"), object.optString("id"));
                else
                    onLoginFacebookFailed();
            }
        }).executeAsync();
    }

    private void onLoginFacebookFailed() {
        // Without a context, as after the fragment is detached, the error is dropped.
        if (getContext() != null)
            DialogUtil.showErrorDialog(getContext(), R.string.error_message_login);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
