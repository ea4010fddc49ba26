/*
 * Shows the signed-in user's profile by rendering a UserInfoResponse into the bound views, and
 * sends taps on the profile rows to dialogs, other activities, and share or browser intents. When
 * the view is created, it builds a ProfileFragmentPresenter and paints any user-info JSON cached
 * under the USER_INFO preference key straight away. It then asks the presenter for fresh info,
 * which comes back through onGetUserInfoSuccess or onGetUserInfoFailed. The same read-and-render
 * from the cache runs again after a phone validation succeeds and on each EditProfileEvent, which
 * the fragment receives from the default EventBus between onCreate and onDestroy. Logout clears
 * the abby-card preferences and restarts at IntroActivity.
 */
package com.lorsavex.apper.presentation.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.EditProfileEvent;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.activity.EditProfileActivity;
import com.lorsavex.apper.presentation.activity.IntroActivity;
import com.lorsavex.apper.presentation.activity.MainActivity;
import com.lorsavex.apper.presentation.dialog.NumberPhoneValidateDialog;
import com.lorsavex.apper.presentation.presenter.ProfileFragmentPresenter;
import com.lorsavex.apper.presentation.view.ProfileFragmentView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * {@link Fragment} subclass.
 * <p>
 * Use the {@link ProfileFragment#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class ProfileFragment extends BaseFragment implements ProfileFragmentView {

    /**
     * Filled to the profile completion percentage; its enclosing frame is shown only while
     * completion is below 100.
     */
    @BindView(R.id.profile_progress_bar)
    ProgressBar progressBarStatus;

    @BindView(R.id.profile_progress_status_text_view)
    TextView tvProgressStatus;

    @BindView(R.id.profile_avatar_cirle_image_view)
    CircleImageView ivProfileAvatar;

    @BindView(R.id.profile_full_name_text_view)
    TextView tvFullName;

    @BindView(R.id.profile_joined_date_text_view)
    TextView tvJoinedDate;

    @BindView(R.id.profile_merchants_text_view)
    TextView tvNumberOfMerchantsTitle;

    @BindView(R.id.profile_number_of_merchants_text_view)
    TextView tvNumberOfMerchants;

    @BindView(R.id.profile_gender_text_view)
    TextView tvGender;

    @BindView(R.id.profile_age_text_view)
    TextView tvAge;

    @BindView(R.id.merchant_details_header_3_unit_text_view)
    TextView tvVisitsTitle;

    @BindView(R.id.profile_visits_text_view)
    TextView tvVisits;

    @BindView(R.id.profile_email_text_view)
    TextView tvEmail;

    @BindView(R.id.profile_phone_text_view)
    TextView tvPhone;
    /**
     * Prompt to confirm a phone number. Every render hides it first and shows it again only when
     * the user's mobile is null or empty.
     */
    @BindView(R.id.comfirm_sdt_layout)
    View comfirm_sdt_layout;
    /**
     * Shows the completion bar, and is also the tap target that opens profile editing.
     */
    @BindView(R.id.profile_progress_frame_layout)
    FrameLayout layoutProgress;

    /**
     * Created in onViewCreated, so it is null before the view exists; getData and the logout
     * callback both call into it.
     */
    private ProfileFragmentPresenter presenter;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments and sets no Bundle, so the fragment carries no per-instance state beyond
     * what it reads from preferences and the presenter.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter has to exist before getData, because getData ends by calling
        // performGetUserInfo on it.
        initPresenter();
        getData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so EditProfileEvent is delivered for the whole
        // fragment lifetime rather than only while the view exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Has to mirror the register in onCreate; otherwise the default bus keeps a reference to
        // this fragment after it is gone.
        EventBus.getDefault().unregister(this);
    }

    private void initPresenter() {
        presenter = new ProfileFragmentPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    /**
     * Renders the cached copy first so the screen fills without waiting for the network, then
     * requests a fresh copy. If the cache is empty, only the presenter's result fills the views.
     */
    private void getData() {
        Gson gson = new Gson();
        String userInfoJson = SharedPrefsUtil.get("USER_INFO", "");
        if (!TextUtils.isEmpty(userInfoJson)) {
            UserInfoResponse userInfoResponse = gson.fromJson(userInfoJson, UserInfoResponse.class);
            onGetUserInfoSuccess(userInfoResponse);
        }
        // Runs whether or not a cache entry existed, so every view creation triggers one fetch.
        presenter.performGetUserInfo();
    }

    /**
     * Bound to the avatar but does nothing, as does the email row handler below.
     */
    @OnClick(R.id.profile_avatar_cirle_image_view)
    public void onAvatarClicked() {

    }

    @OnClick(R.id.profile_email_frame_layout)
    public void onEmailClicked() {

    }
    /**
     * Opens phone validation in edit mode, prefilled with the phone text currently on screen. On
     * success, it runs the dialog's own onSuccess and then re-reads the USER_INFO cache and
     * re-renders; if the cache is empty, nothing is redrawn.
     */
    @OnClick(R.id.comfirm_sdt)
    public void comfirmPhoneClicked() {
        NumberPhoneValidateDialog numberPhoneValidateDialog = new NumberPhoneValidateDialog(getActivity()){
            @Override
            public void onSuccess(String access_token, int ttl) {
                super.onSuccess(access_token, ttl);

                // get user info
                Gson gson = new Gson();
                String userInfoJson = SharedPrefsUtil.get("USER_INFO", "");
                if (!TextUtils.isEmpty(userInfoJson)) {
                    UserInfoResponse userInfoResponse = gson.fromJson(userInfoJson, UserInfoResponse.class);
                    ProfileFragment.this.onGetUserInfoSuccess(userInfoResponse);
                }
            }
        };
        numberPhoneValidateDialog.edit(true).phone(tvPhone.getText().toString()).show();
    }
    /**
     * Same flow as comfirmPhoneClicked, opened from the phone row instead of the confirm button.
     */
    @OnClick(R.id.profile_phone_frame_layout)
    public void onPhoneClicked() {
        NumberPhoneValidateDialog numberPhoneValidateDialog = new NumberPhoneValidateDialog(getActivity()){
            @Override
            public void onSuccess(String access_token, int ttl) {
                super.onSuccess(access_token, ttl);

                // get user info
                Gson gson = new Gson();
                String userInfoJson = SharedPrefsUtil.get("USER_INFO", "");
                if (!TextUtils.isEmpty(userInfoJson)) {
                    UserInfoResponse userInfoResponse = gson.fromJson(userInfoJson, UserInfoResponse.class);
                    ProfileFragment.this.onGetUserInfoSuccess(userInfoResponse);
                }
            }
        };
        numberPhoneValidateDialog.edit(true).phone(tvPhone.getText().toString()).show();
    }

    @OnClick(R.id.profile_rate_abby_frame_layout)
    public void onRateAbbyClicked() {
        // Tries the store app's market URI first. If no activity can handle it, the
        // ActivityNotFoundException falls back to the same listing as a web URL opened by a
        // browser.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorsavex.apper")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorsavex.apper")));
        }
    }

    @OnClick(R.id.profile_invite_friends_frame_layout)
    public void onInviteFriendClicked() {
	//31. Click vào nút "Mời bạn tham gia"
        Util.fabricTrackEvent("Profile_Mời bạn bè", "Cá nhân", "31", "Click vào nút \"Mời bạn tham gia\"");
        // Plain-text share with subject and body from string resources, offered through a chooser
        // titled by invite_via so the user picks the app.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.invite_title));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.invite_message));
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.invite_via)));
    }

    @OnClick(R.id.profile_help_frame_layout)
    public void onHelpClicked() {
	//32. Click vào nút "Giúp đỡ"
        Util.fabricTrackEvent("Profile_Tìm trợ giúp", "Cá nhân", "32", "Click vào nút \"Giúp đỡ\"");
        // Opens the website through a chooser; onAboutAbbyClicked builds the identical intent
        // after logging a different event.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://loyalty.example/"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(i, getString(R.string.intent_chooser_title_website)));
    }

    @OnClick(R.id.profile_about_abby_frame_layout)
    public void onAboutAbbyClicked() {
	//33. Click vào nút "Về Abby"
        Util.fabricTrackEvent("Profile_Xem thêm về Abby", "Cá nhân", "33", "Click vào nút \"Về Abby\"");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://loyalty.example/"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(i, getString(R.string.intent_chooser_title_website)));
    }

    @OnClick(R.id.profile_logout_frame_layout)
    public void onLogoutClicked() {
        // Logout runs only inside the dialog callback, in this order: analytics event, presenter
        // logout, clearing the abby-card preferences, starting IntroActivity, then finishing the
        // host activity so back navigation does not return here.
        DialogUtil.showDialog(getContext(),
                R.string.logout,
                R.string.logout_message,
                R.string.ok,
                R.string.cancel,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
			//34. Click vào nút "Đăng xuất"
                        Util.fabricTrackEvent("Profile_Đăng xuất", "Cá nhân", "34", "Click vào nút \"Đăng xuất\"");
                        presenter.performLogout();
                        // clear shared pref
                        SharedPreferences settings = getActivity().getSharedPreferences("abby-card", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the cleared preferences are stored
                        // before IntroActivity starts.
                        settings.edit().clear().commit();

                        Intent intent = new Intent(getActivity(), IntroActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
        );
    }
    @OnClick(R.id.profile_progress_frame_layout)
    public void onProgressClicked() {
	//29 . Click vào phần "Chạm để hoàn thiện profile"
        Util.fabricTrackEvent("Profile_Muốn hoàn thiện hồ sơ", "Cá nhân", "29", "Click vào phần \"Chạm để hoàn thiện profile\"");
        // The progress frame and the edit-profile row both open EditProfileActivity with no
        // extras.
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.profile_edit_profile_frame_layout)
    public void onEditProfileClicked() {
	//30. Click vào nút "Edit" hồ sơ
        Util.fabricTrackEvent("Profile_Muốn edit hồ sơ", "Cá nhân", "30", "Click vào nút \"Edit\" hồ sơ");
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        startActivity(intent);
    }

    /**
     * The whole body sits in one try, so any failure, including a null response, is logged and
     * leaves the views partly updated. The inner try blocks let the date, gender and progress
     * sections fail silently without stopping the remaining fields.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfoResponse userInfoResponse) {
        try {
            // Hidden first and re-shown near the end only when the phone number is missing, so a
            // render that has a phone always hides the prompt.
            comfirm_sdt_layout.setVisibility(View.GONE);
            // avatar
            PicassoFactory.getPicasso(getContext())
                    .load(userInfoResponse.avatarUrl)
                    .placeholder(R.drawable.bg_circle_image_holder)
                    .error(R.drawable.bg_circle_image_holder)
                    .into(ivProfileAvatar);
            // date joined
            try {
                // Reformats createdAt from the yyyy-MM-dd HH:mm:ss pattern to month/year (MM/yyyy)
                // and places it into the profile_joined_date format. If parsing fails, the
                // previous text is kept.
                tvJoinedDate.setText(String.format(
                        getString(R.string.profile_joined_date),
                        Util.changeDateFormat(Util.normalizeString(userInfoResponse.createdAt),
                                "yyyy-MM-dd HH:mm:ss",
                                "MM/yyyy")
                ));
            } catch (Exception ignore) {

            }
            // full name
            tvFullName.setText(Util.normalizeString(userInfoResponse.name));
            // number of merchants
            tvNumberOfMerchants.setText(String.valueOf(userInfoResponse.merchantCount));
            // The plural label is used only above 1: counts 0 and 1 use merchant, and 2 uses
            // merchants. Visits below follow the same rule.
            tvNumberOfMerchantsTitle.setText(userInfoResponse.merchantCount > 1 ?
                    R.string.merchants : R.string.merchant);
            // number of visits
            tvVisitsTitle.setText(userInfoResponse.transactionCount > 1 ?
                    R.string.visits: R.string.visit);
            tvVisits.setText(String.valueOf(userInfoResponse.transactionCount));
            // gender
            try {
                // A null gender skips the switch and keeps the previous text. The match is
                // case-sensitive, so any value other than exactly male or female, such as Male,
                // shows not_available.
                if (null != userInfoResponse.gender) {
                    switch (userInfoResponse.gender) {
                        case "male":
                            tvGender.setText(getString(R.string.gender_male));
                            break;
                        case "female":
                            tvGender.setText(getString(R.string.gender_female));
                            break;
                        default:
                            tvGender.setText(getString(R.string.not_available));
                            break;
                    }
                }
            } catch (Exception ignore) {

            }
            // age
            tvAge.setText(String.valueOf(userInfoResponse.age));
            // Age is written as a number first and then replaced by not_available when it is 0, so
            // 0 is treated as unknown.
            if (userInfoResponse.age == 0)
                tvAge.setText(R.string.not_available);
            // progress bar status
            try {
                // Example: a completion of 72.9 shows the frame, sets the bar to 72 and puts "72"
                // into progress_status, because the int cast truncates. A completion of 100 or
                // more hides the frame.
                if (userInfoResponse.profileCompletion < 100) {
                    layoutProgress.setVisibility(View.VISIBLE);
                    // progress bar
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The animated setProgress overload exists only from API 24 (N); older
                        // versions get the same value without animation.
                        progressBarStatus.setProgress(((int) userInfoResponse.profileCompletion), true);
                    } else {
                        progressBarStatus.setProgress(((int) userInfoResponse.profileCompletion));
                    }
                    tvProgressStatus.setText(String.format(getString(R.string.progress_status), String.valueOf((int) userInfoResponse.profileCompletion)));
                } else {
                    layoutProgress.setVisibility(View.GONE);
                }
            } catch (Exception ignore) {

            }
            // email address
            if(!TextUtils.isEmpty(userInfoResponse.email))
                tvEmail.setText(userInfoResponse.email);
            // phone number
            if (null != userInfoResponse.mobile && !TextUtils.isEmpty(userInfoResponse.mobile))
                tvPhone.setText(userInfoResponse.mobile);

            // An empty email or mobile leaves the earlier text in place rather than clearing it. A
            // null or empty mobile re-shows the confirm prompt, and finally the response is handed
            // to the host MainActivity for badge setup.
            if(userInfoResponse.mobile == null){
                comfirm_sdt_layout.setVisibility(View.VISIBLE);
            }else if(TextUtils.isEmpty(userInfoResponse.mobile)){
                comfirm_sdt_layout.setVisibility(View.VISIBLE);
            }
            ((MainActivity) getActivity()).onSetupBadgeCount(userInfoResponse);
        } catch (Exception e) {
            LogUtils.log(ProfileFragment.class, "onGetUserInfoSuccess", e);
        }
    }

    /**
     * A failed fetch is ignored, so the views keep whatever the cached render showed.
     */
    @Override
    public void onGetUserInfoFailed(String errorMessage) {

    }

    /**
     * EventBus calls this on the posting thread by default. It re-renders from the USER_INFO
     * cache, not the network, and an empty cache leaves the views unchanged.
     */
    @Subscribe
    public void onEditProfileEvent(EditProfileEvent editProfileEvent) {
        Gson gson = new Gson();
        String userInfoJson = SharedPrefsUtil.get("USER_INFO", "");
        if (!TextUtils.isEmpty(userInfoJson)) {
            UserInfoResponse userInfoResponse = gson.fromJson(userInfoJson, UserInfoResponse.class);
            onGetUserInfoSuccess(userInfoResponse);
        }
    }

    @Override
    public void onOtherDeviceLogin() {
        // notify subscribers of the login on another device
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }
}
