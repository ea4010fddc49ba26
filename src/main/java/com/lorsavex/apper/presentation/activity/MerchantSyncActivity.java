/*
 * Drives a merchant sync screen where the user either subscribes to the merchant directly or opens
 * an info panel, picks email, phone or ID card, submits that value and, for email or phone, then
 * enters a verification code. Clicks are routed to MerchantSyncPresenter, which answers through
 * the MerchantSyncView callbacks further down. selectedField is the state shared by the tab
 * buttons, validation, the error and verify messages, and the choice of whether a second verify
 * step is needed. Success posts EventBus events so other screens reload, then the activity
 * finishes. The bus registration in onCreate, paired with unregistration in onDestroy, lets a
 * login-on-other-device event close the screen.
 */
package com.lorsavex.apper.presentation.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.PicassoFactory;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.eventbus.MerchantSyncSuccess;
import com.lorsavex.apper.data.eventbus.ReloadHomeEvent;
import com.lorsavex.apper.data.eventbus.ReloadNotificationEvent;
import com.lorsavex.apper.data.models.Merchant;
import com.lorsavex.apper.data.models.request.SyncMerchantRequest;
import com.lorsavex.apper.data.models.request.SyncMerchantVerifyRequest;
import com.lorsavex.apper.presentation.customview.LoadingLayerDialog;
import com.lorsavex.apper.presentation.presenter.MerchantSyncPresenter;
import com.lorsavex.apper.presentation.view.MerchantSyncView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MerchantSyncActivity extends BaseActivity implements MerchantSyncView {

    /**
     * Values placed in SyncMerchantRequest.type, one for each selectedField index: 0 is email, 1
     * is SMS, 2 is code.
     */
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_SMS = "sms";
    public static final String TYPE_CODE = "code";

    /**
     * Intent extra key under which a Serializable Merchant is expected; read once in getData.
     */
    public static final String MERCHANT_EXTRA_KEY = "MERCHANT_EXTRA_KEY";

    @BindView(R.id.merchant_sync_toolbar)
    Toolbar toolbar;
    @BindView(R.id.merchant_sync_question_text_view)
    TextView tvQuestion;
    @BindView(R.id.merchant_sync_info_linear_layout)
    LinearLayout llInfo;
    @BindView(R.id.merchant_sync_email_button)
    Button btnEmail;
    @BindView(R.id.merchant_sync_email_edit_text)
    EditText etEmail;
    @BindView(R.id.merchant_sync_phone_button)
    Button btnPhone;
    @BindView(R.id.merchant_sync_phone_edit_text)
    EditText etPhone;
    @BindView(R.id.merchant_sync_id_card_button)
    Button btnIDCard;
    @BindView(R.id.merchant_sync_id_card_edit_text)
    EditText etIDCard;
    @BindView(R.id.merchant_sync_confirm_button)
    Button btnConfirm;
    @BindView(R.id.merchant_sync_info_input_linear_layout)
    LinearLayout llInput;
    @BindView(R.id.merchant_sync_info_verify_linear_layout)
    LinearLayout llVerify;
    @BindView(R.id.merchant_sync_verify_message_text_view)
    TextView tvVerifyMessage;
    @BindView(R.id.merchant_sync_code_edit_text)
    EditText etVerify;
    @BindView(R.id.merchant_sync_card_image_view)
    ImageView ivCard;

    /**
     * Created in initPresenter with this activity as its view, so every request result comes back
     * through the MerchantSyncView methods.
     */
    private MerchantSyncPresenter presenter;

    /**
     * 0 is email, 1 is phone and 2 is ID card; only setupInfoView writes it, and it also indexes
     * R.array.merchant_sync_types, so that array must list the types in the same order.
     */
    private int selectedField;
    /**
     * Stays null when the intent carries no extras.
     */
    private Merchant merchant;

    /**
     * Set true when the loading dialog is shown, and false when it is hidden or its cancel button
     * is pressed.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_sync);

        // Must run before setupToolbar and setupViews, which use the bound view fields and would
        // hit nulls otherwise.
        ButterKnife.bind(this);

        // Needed for onLoginOnOtherDeviceEvent to receive events; the unregister call in onDestroy
        // keeps the bus from holding a destroyed activity.
        EventBus.getDefault().register(this);

        initPresenter();
        // Must run before setupViews, which reads merchant for the question text and the card
        // image.
        getData();

        setupToolbar();
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /** Initialization methods **/

    private void initPresenter() {
        presenter = new MerchantSyncPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, merchant keeps its null value.
        if (bundle != null) {
            merchant = (Merchant) bundle.getSerializable(MERCHANT_EXTRA_KEY);
        }
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );
    }

    private void setupViews() {
        if (merchant != null) {
            tvQuestion.setText(
                    String.format(
                            getString(R.string.merchant_sync_question),
                            Util.normalizeString(merchant.merchantName)
                    )
            );
        }

        // The info panel stays hidden until Sync now is clicked; setupInfoView(0) preselects the
        // email tab meanwhile.
        llInfo.setVisibility(View.GONE);
        setupInfoView(0);

        // The image is loaded only for a non-empty URL; the same drawable is shown while loading
        // and when loading fails.
        if (!TextUtils.isEmpty(merchant.cardImageUrl)) {
            PicassoFactory
                    .getPicasso(getApplicationContext())
                    .load(merchant.cardImageUrl)
                    .placeholder(R.drawable.bg_offer_image)
                    .error(R.drawable.bg_offer_image)
                    .into(ivCard);
        }
    }

    /** OnClick callback methods **/

    @OnClick(R.id.merchant_sync_sync_now_button)
    public void onSyncNowClicked() {
        llInfo.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.merchant_sync_subscribe_now_button)
    public void onSubscribeNowClicked() {
        // Subscribes without any identity check; the presenter replies through
        // onSubscribeMerchantSuccess or onSubscribeMerchantFailed.
        presenter.performSubscribeMerchant(merchant, false);
    }

    @OnClick(R.id.merchant_sync_email_button)
    public void onEmailClicked() {
        setupInfoView(0);
    }

    @OnClick(R.id.merchant_sync_phone_button)
    public void onPhoneClicked() {
        setupInfoView(1);
    }

    @OnClick(R.id.merchant_sync_id_card_button)
    public void onIDCardClicked() {
        setupInfoView(2);
    }

    @OnClick(R.id.merchant_sync_confirm_button)
    public void onConfirmClicked() {
        // Only the input of the selected tab is checked. Example: with selectedField 1 and the
        // phone text "abc", isValidMobile fails, validated stays false, and the error dialog names
        // the label at index 1 of merchant_sync_types.
        SyncMerchantRequest request = new SyncMerchantRequest();

        boolean validated = false;
        switch (selectedField) {
            case 0:
                if (Util.isValidEmail(etEmail.getText().toString())) {
                    validated = true;
                    //Fill request type and value
                    request.type = MerchantSyncActivity.TYPE_EMAIL;
                    request.value = etEmail.getText().toString();
                }
                break;
            case 1:
                if (Util.isValidMobile(etPhone.getText().toString())) {
                    validated = true;
                    //Fill request type and value
                    request.type = MerchantSyncActivity.TYPE_SMS;
                    request.value = etPhone.getText().toString();
                }
                break;
            case 2:
                // The ID card value is only checked for being non-empty, unlike email and phone,
                // which go through the Util validators.
                if (!TextUtils.isEmpty(etIDCard.getText().toString())) {
                    validated = true;
                    //Fill request type and value
                    request.type = MerchantSyncActivity.TYPE_CODE;
                    request.value = etIDCard.getText().toString();
                }
                break;
        }

        if (validated) {
            // The presenter replies through onMerchantSyncSuccess or onMerchantSyncFailed.
            presenter.performSyncMerchant(merchant.id, request, false);
        } else {
            //Show error dialog
            DialogUtil.showErrorDialog(
                    this,
                    getString(R.string.error),
                    String.format(
                            getString(R.string.merchant_sync_invalidate),
                            getResources().getStringArray(R.array.merchant_sync_types)[selectedField]
                    ),
                    getString(R.string.ok)
            );
        }
    }

    @OnClick(R.id.merchant_sync_verify_button)
    public void onVerifyCodeButtonClicked() {
        // Only emptiness is checked here; the code is sent exactly as typed.
        if (TextUtils.isEmpty(etVerify.getText().toString())) {
            DialogUtil.showErrorDialog(
                    this,
                    getString(R.string.error),
                    getString(R.string.merchant_sync_invalidate_code),
                    getString(R.string.ok)
            );
        } else {
            SyncMerchantVerifyRequest request = new SyncMerchantVerifyRequest();
            request.token = etVerify.getText().toString();
            // The presenter replies through onMerchantSyncVerifySuccess or
            // onMerchantSyncVerifyFailed.
            presenter.performSyncMerchantVerify(merchant.id, request, false);
        }
    }

    /** Callback methods **/

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onOtherDeviceLogin() {
        // Posting the event instead of finishing here lets this activity, through
        // onLoginOnOtherDeviceEvent, and any other registered subscriber react to the same event.
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }

    //Event bus events

    @Subscribe
    public void onLoginOnOtherDeviceEvent(LoginOnOtherDeviceEvent event) {
        finish();
    }

    /** Helper methods **/

    private void setupInfoView(int selected) {
        // Resets all three tabs to enabled, divider-coloured and with their input hidden, then
        // marks the chosen one. Disabling the chosen button stops it from being clicked again. A
        // value outside 0 to 2 is still stored but leaves every input hidden.
        selectedField = selected;

        btnEmail.setEnabled(true);
        btnEmail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDivider));
        etEmail.setVisibility(View.GONE);

        btnPhone.setEnabled(true);
        btnPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDivider));
        etPhone.setVisibility(View.GONE);

        btnIDCard.setEnabled(true);
        btnIDCard.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorDivider));
        etIDCard.setVisibility(View.GONE);

        switch (selected) {
            case 0:
                btnEmail.setEnabled(false);
                btnEmail.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                etEmail.setVisibility(View.VISIBLE);
                break;
            case 1:
                btnPhone.setEnabled(false);
                btnPhone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                etPhone.setVisibility(View.VISIBLE);
                break;
            case 2:
                btnIDCard.setEnabled(false);
                btnIDCard.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                etIDCard.setVisibility(View.VISIBLE);
                break;
        }
    }

    // region MerchantSyncView implementation

    @Override
    public void onMerchantSyncSuccess() {
        // The ID card path ends here with no second step. Email and phone swap the input panel for
        // the verify panel; for example, selectedField 0 puts the label at index 0 of
        // merchant_sync_types into the verify message.
        if (selectedField == 2) {
            syncMerchantSuccess();
        } else {
            tvVerifyMessage.setText(
                    String.format(
                            getString(R.string.merchant_sync_verify_description),
                            getResources().getStringArray(R.array.merchant_sync_types)[selectedField]
                    )
            );
            llInput.setVisibility(View.GONE);
            llVerify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMerchantSyncFailed(String message) {
        DialogUtil.showErrorDialog(
                this,
                getString(R.string.error),
                message,
                getString(R.string.ok)
        );
    }

    @Override
    public void onMerchantSyncVerifySuccess() {
        syncMerchantSuccess();
    }

    @Override
    public void onMerchantSyncVerifyFailed(String message) {
        DialogUtil.showErrorDialog(
                this,
                getString(R.string.error),
                message,
                getString(R.string.ok)
        );
    }

    @Override
    public void onSubscribeMerchantSuccess(Merchant merchant) {
        // The subscribe path posts no ReloadNotificationEvent and closes at once without a success
        // dialog.
        EventBus.getDefault().post(new ReloadHomeEvent());
        EventBus.getDefault().post(new MerchantSyncSuccess());

        finish();
    }

    @Override
    public void onSubscribeMerchantFailed(String message) {
        DialogUtil.showErrorDialog(
                this,
                getString(R.string.error),
                message,
                getString(R.string.ok)
        );
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        loading = true;

        // The cancel listener only clears the loading flag.
        DialogUtil.showLoadingDialog(
                this,
                cancelable,
                new LoadingLayerDialog.LoadingDialogListener() {
                    @Override
                    public void onCancelButtonClicked() {
                        loading = false;
                    }
                }
        );
    }

    @Override
    public void hideLoadingDialog() {
        loading = false;

        DialogUtil.hideLoadingDialog();
    }

    // endregion

    //Sync merchant success
    private void syncMerchantSuccess() {
        // These three events tell other screens to refresh. The activity finishes only when the
        // success dialog is dismissed, so the user sees the message first.
        EventBus.getDefault().post(new ReloadHomeEvent());
        EventBus.getDefault().post(new ReloadNotificationEvent());
        EventBus.getDefault().post(new MerchantSyncSuccess());

        DialogUtil.showSuccessDialog(
                this,
                getString(R.string.merchant_sync_success_title),
                String.format(
                        getString(R.string.merchant_sync_success_body),
                        Util.normalizeString(merchant.merchantName)
                ),
                getString(R.string.ok),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                }
        );
    }
}
