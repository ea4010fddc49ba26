/*
 * Intro slide offering sign-in through Facebook or by phone. The Facebook button records an
 * analytics event and starts the login inherited from FacebookFaragment. The loginFacebookSuccess
 * override passes the returned name and id on to the host IntroActivity. The phone button records
 * an event and asks IntroActivity to create the phone sign-in, and both casts require the host to
 * be IntroActivity.
 */
package com.lorsavex.apper.presentation.fragment;

import butterknife.OnClick;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.presentation.activity.IntroActivity;

public class Intro2Fragment extends FacebookFaragment {

    public static Intro2Fragment newInstance() {
        Intro2Fragment intro2Fragment = new Intro2Fragment();
        return intro2Fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_intro_2;
    }

    @OnClick(R.id.intro_2_facebook_button)
    public void onFacebookButtonClicked() {
        LogUtils.log(Intro2Fragment.class, "onFacebookButtonClicked", "onFacebookButtonClicked");
        Util.fabricTrackEvent("Login_\u0110\u0103ng nh\u1eadp Facebook", "Intro Slides",
                "1", "Click v\u00e0o \"\u0110\u0103ng nh\u1eadp Facebook\"");
        loginFacebook();
    }

    @Override
    public void loginFacebookSuccess(String name, String id) {
        ((IntroActivity) getActivity()).onFinishGettingFacebookInfo(name, id);
    }

    @OnClick(R.id.intro_3_phone_button)
    public void onPhoneButtonClicked() {
        LogUtils.log(getClass(), "onPhoneButtonClicked", "onPhoneButtonClicked");
        Util.fabricTrackEvent("Login_\u0110\u0103ng nh\u1eadp Facebook", "Intro Slides",
                "1", "Click v\u00e0o \"\u0110\u0103ng nh\u1eadp Facebook\"");
        ((IntroActivity) getActivity()).createPhone();
    }
}
