/*
 * Runs the onboarding screen: an intro pager for new users, then a Facebook or phone login, a
 * profile fetch and an optional card-sync step before MainActivity opens. onCreate binds the
 * views, and IntroPresenter then runs each network step and answers through the IntroView
 * callbacks below. A stored USER_INFO skips all of this and goes straight to MainActivity. A
 * successful login stores ACCESS_TOKEN and fetches user info. A response without a code shows the
 * finish panel, where scanning a card or declining calls performUpdateCard and then opens
 * MainActivity, while shared preferences carry tokens and profile between steps and later screens.
 */
package com.lorsavex.apper.presentation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.models.request.LoginRequest;
import com.lorsavex.apper.data.models.request.UpdateCardRequest;
import com.lorsavex.apper.data.models.response.LoginResponse;
import com.lorsavex.apper.data.models.response.UpdateCardResponse;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.adapter.IntroFragmentAdapter;
import com.lorsavex.apper.presentation.customview.LoadingLayerDialog;
import com.lorsavex.apper.presentation.dialog.NumberPhoneValidateDialog;
import com.lorsavex.apper.presentation.fragment.BaseFragment;
import com.lorsavex.apper.presentation.fragment.Intro0Fragment;
import com.lorsavex.apper.presentation.fragment.Intro1Fragment;
import com.lorsavex.apper.presentation.fragment.Intro2Fragment;
import com.lorsavex.apper.presentation.presenter.IntroPresenter;
import com.lorsavex.apper.presentation.view.IntroView;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;

public class IntroActivity extends BaseActivity implements IntroView {
    /**
     * Intent extra key read in getData; the value "FORCED" makes the screen open with the
     * other-device error dialog.
     */
    public static final String FORCED_LOGOUT = "FORCED_LOGOUT";

    @BindView(R.id.intro_background_image_view)
    ImageView ivBackground;

    @BindView(R.id.intro_view_pager)
    ViewPager vpIntro;

    @BindView(R.id.intro_page_indicator)
    CircleIndicator circleIndicator;

    @BindView(R.id.intro_finish_percent_relative_layout)
    PercentRelativeLayout prlFinish;

    @BindView(R.id.intro_finish_welcome_text_view)
    TextView tvFinishWelcome;

    @BindView(R.id.intro_finish_terms_text_view)
    TextView tvTerms;

    private IntroPresenter presenter;

    private ArrayList<Pair<BaseFragment, String>> fragments;

    private FragmentManager fragmentManager;

    private IntroFragmentAdapter fragmentAdapter;

    /**
     * Holds the canCancel value of the open loading dialog; the cancel callback and
     * hideLoadingDialog reset it to false.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_intro);
        // Binding must come before the helpers below, since setupTerms, setupViewPager and the
        // visibility switch all touch the bound view fields.
        ButterKnife.bind(this);

        initPresenter();

        // Runs before the saved-profile check, so the error dialog is requested even when the user
        // is sent on to MainActivity.
        getData();

        setupTerms();

        setupViewPager();

        FirebaseMessaging.getInstance().subscribeToTopic("test");

        // The token stored here is what onFinishGettingFacebookInfo reads back as the login
        // request's deviceToken.
        SharedPrefsUtil.put("FCM_TOKEN", FirebaseInstanceId.getInstance().getToken());

        String userInfo = SharedPrefsUtil.get("USER_INFO", "");

        // No saved profile means a first run: show the pager and its dots and hide the background
        // image and finish panel; otherwise the intro is skipped.
        if (TextUtils.isEmpty(userInfo)) {
            ivBackground.setVisibility(View.GONE);
            vpIntro.setVisibility(View.VISIBLE);
            circleIndicator.setVisibility(View.VISIBLE);
            prlFinish.setVisibility(View.GONE);
        } else {
            navigateToMainActivity();
        }
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String forcedLogout = (String) bundle.getSerializable(FORCED_LOGOUT);

            // Only a value that normalizes to exactly "FORCED" shows the dialog; any other value
            // leaves the screen silent.
            if (Util.normalizeString(forcedLogout).equals("FORCED")) {
                DialogUtil.showErrorDialog(IntroActivity.this, R.string.error, R.string.other_device_login_message,
                        R.string.ok);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initPresenter() {
        presenter = new IntroPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The ZXing helper returns null for request codes that are not its scan, and contents is
        // null when the scan was cancelled, so only a read code reaches updateCard.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null && result.getContents() != null) {
            String contents = result.getContents();
            updateCard(contents);
        }
    }

    /**
     * Index 1 is the second of the three pages added in setupViewPager.
     */
    public void onIntro1NextButtonClicked() {
        vpIntro.setCurrentItem(1);
    }

    /**
     * Saves the Facebook name and uid, then logs in with the uid as token, sending the stored FCM
     * token, or "Empty" when none was saved, as deviceToken. The name passes through the presenter
     * back into onLoginSuccess for the welcome text.
     */
    public void onFinishGettingFacebookInfo(String name, String uid) {

        SharedPrefsUtil.put("NAME", name);
        SharedPrefsUtil.put("FACEBOOK_TOKEN", uid);

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.provider = "facebook";
        loginRequest.deviceToken = SharedPrefsUtil.get("FCM_TOKEN", "Empty");
        loginRequest.token = uid;
        loginRequest.deviceType = "android";

        presenter.performLogin(loginRequest, name, false);
    }

    private void setupTerms() {
        // The link covers characters 32 to 50 of the terms string; a string longer than 50 moves
        // it to 34 to 58, so a 70-character string links characters 34 through 57, as the end
        // index is exclusive.
        int start = 32;
        int end = 50;

        if (getString(R.string.sign_up_terms).length() > 50) {
            start += 2;
            end += 8;
        }

        SpannableString ss = new SpannableString(getString(R.string.sign_up_terms));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Util.fabricTrackEvent("Login_Xem điều khoản", "Intro Slides", "2",
                        "Click vào \"Điều khoản dịch vụ\"");
                // FLAG_ACTIVITY_NEW_TASK lets the viewer activity start in its own task.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://cardservice.example/"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link styling, then forces underline, bold and white on top of
                // it.
                super.updateDrawState(ds);

                ds.setUnderlineText(true);
                ds.setFakeBoldText(true);
                ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
        };
        // Text typed at either edge is not added to the link.
        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTerms.setText(ss);
        // Without LinkMovementMethod the TextView would draw the span but never pass taps to its
        // onClick.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();

        // List order is page order, so indexes 0, 1 and 2 map to these fragments, which
        // onIntro1NextButtonClicked relies on.
        fragments.add(new Pair(Intro0Fragment.newInstance(), getString(R.string.intro_0_title)));
        fragments.add(new Pair(Intro1Fragment.newInstance(), getString(R.string.intro_1_title)));
        fragments.add(new Pair(Intro2Fragment.newInstance(), getString(R.string.intro_2_title)));

        fragmentAdapter = new IntroFragmentAdapter(this, fragmentManager, fragments);
        vpIntro.setAdapter(fragmentAdapter);
        // The indicator attaches after setAdapter so it can read the page count from the adapter.
        circleIndicator.setViewPager(vpIntro);
    }

    private void onGetUserInfo(String name) {
        presenter.performGetUserInfo(name, false);
    }

    private void updateCard(String code) {
        UpdateCardRequest updateCardRequest = new UpdateCardRequest();
        updateCardRequest.code = code;
        // hasCard is 0 for a null or empty code and 1 otherwise: a scanned "123" sends hasCard 1,
        // while the decline button passes null and sends 0.
        updateCardRequest.hasCard = TextUtils.isEmpty(code) ? 0 : 1;

        presenter.performUpdateCard(updateCardRequest, false);
    }

    @Override
    public void showLoadingDialog(boolean canCancel) {
        loading = canCancel;
        DialogUtil.showLoadingDialog(this, canCancel, new LoadingLayerDialog.LoadingDialogListener() {
            @Override
            public void onCancelButtonClicked() {
                loading = false;
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        loading = false;
        DialogUtil.hideLoadingDialog();
    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse, String name) {
        // A null response still moves on to the user-info fetch; only the token save is skipped.
        if (loginResponse != null) {
            SharedPrefsUtil.put("ACCESS_TOKEN", loginResponse.accessToken);
        }
        // Swaps the pager for the plain background while user info loads.
        vpIntro.setVisibility(View.GONE);
        circleIndicator.setVisibility(View.GONE);
        ivBackground.setVisibility(View.VISIBLE);

        onGetUserInfo(name);
    }

    @Override
    public void onLoginFailed(String message) {
        DialogUtil.showErrorDialog(this, getString(R.string.error), message,
                getString(R.string.ok));
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoResponse userInfoResponse, String name) {
        // A null code sends the user to the finish panel to decide about a card, with the login
        // name in the welcome text. A non-null code saves the profile under USER_INFO, which makes
        // the next onCreate skip the intro.
        if (userInfoResponse.code == null) {
            ivBackground.setVisibility(View.GONE);
            prlFinish.setVisibility(View.VISIBLE);
            tvFinishWelcome.setText(String.format(getString(R.string.intro_3_welcome), name));
        } else {

            LogUtils.log(this.getClass(), "onGetUserInfoSuccess", userInfoResponse.toString());

            // Save to pref
            SharedPrefsUtil.put("USER_INFO", userInfoResponse.toString());

            navigateToMainActivity();
        }
    }

    @Override
    public void onGetUserInfoFailed(String message) {
        DialogUtil.showErrorDialog(this, getString(R.string.error), message,
                getString(R.string.ok));
    }

    @Override
    public void onUpdateCardSuccess(UpdateCardResponse updateCardResponse) {
        // The response body is not read; any success leads on to MainActivity.
        navigateToMainActivity();
    }

    @Override
    public void onUpdateCardFailed(String message) {
        DialogUtil.showErrorDialog(this, getString(R.string.error), message,
                getString(R.string.ok));
    }

    @OnClick(R.id.intro_finish_card_existed)
    public void onCardExistedButtonClicked() {
        Util.fabricTrackEvent("Login_Đồng bộ với thẻ Abby", "Đăng ký/Đăng nhập", "3",
                "Click vào \"Yes. Đồng bộ ngay\"");
        // Opens the scanner with ScanBarcodeActivity as the capture screen and rotation allowed;
        // the scanned code returns through onActivityResult.
        new IntentIntegrator(this).setOrientationLocked(false).
                setCaptureActivity(ScanBarcodeActivity.class).initiateScan();
    }

    @OnClick(R.id.intro_finish_card_not_existed)
    public void onCardNotExistedButtonClicked() {
        Util.fabricTrackEvent("Login_Đồng bộ với thẻ Abby", "Đăng ký/Đăng nhập", "4",
                "Click vào \"No. Tạo mới ngay\"");
        // Passing null records that the user has no card, giving hasCard 0.
        updateCard(null);
    }

    private void navigateToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen, so Back from MainActivity does not return to the intro.
        finish();
    }


    @Override
    public void onOtherDeviceLogin() {
        // Posts on the default EventBus; the response is left to whatever subscribers are
        // registered.
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }


    /**
     * Phone-number login: on success with a token it stores ACCESS_TOKEN, hides the pager and
     * fetches user info with an empty name, so a finish-panel welcome shows no name. Unlike
     * onLoginSuccess, it does not switch the background image on.
     */
    public void createPhone() {
        NumberPhoneValidateDialog dialog = new NumberPhoneValidateDialog(IntroActivity.this) {
            @Override
            public void onSuccess(String access_token, int ttl) {
                super.onSuccess(access_token, ttl);
                if (access_token != null) {
                    SharedPrefsUtil.put("ACCESS_TOKEN", access_token);
                    vpIntro.setVisibility(View.GONE);
                    circleIndicator.setVisibility(View.GONE);
                    onGetUserInfo("");
                }
            }
        };
        dialog.show();
    }
}
