/*
 * Two-step phone verification dialog. The user types a phone number and the dialog sends it to the
 * backend; a 201 reply switches the same input field to take the SMS code, and the dialog then
 * submits the phone and the code together. The step field drives both the screen text set by
 * update() and the request that send() builds. The edit text's tag carries the phone number from
 * step one into step two. With edit(true) the requests go to the change-phone endpoint as an
 * authenticated PUT, and success stores the new number in the cached user info. Otherwise they go
 * to the login endpoint as a POST, and success yields the access token and its ttl. Results leave
 * through the overridable onSuccess(String, int) hook.
 */
package com.lorsavex.apper.presentation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.Constants;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.LogUtils;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.data.models.response.LoginResponse;
import com.lorsavex.apper.data.models.response.UpdateCardResponse;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.customview.LoadingLayerDialog;
import com.lorsavex.apper.presentation.presenter.IntroPresenter;
import com.lorsavex.apper.presentation.view.IntroView;
import com.ralrivo.core._model.service.IVnpRestListenner;
import com.ralrivo.core._model.service.VnpRequestMethodType;
import com.ralrivo.core._model.service.VnpRestClient;

import java.util.Map;

import org.json.JSONObject;

public class NumberPhoneValidateDialog extends Dialog implements View.OnClickListener, IntroView {

    private TextView txt_title, title_footer;
    LoadingLayerDialog loading;
    private View main_content, main_phone;
    private String phone = "";
    private IntroPresenter presenter;
    /**
     * 1 while the phone number is being entered and 2 while the SMS code is. Only a 201 reply sets
     * it to 2 and only back() sets it to 1, and each change is followed by update().
     */
    private int step = 1;
    private EditText edt;
    private Button btn;
    /**
     * Chooses the change-phone flow (PUT, bearer header, phone saved locally) over the login flow.
     * It is read on every send, so it must be set before the user submits.
     */
    private boolean isEdit = false;

    public NumberPhoneValidateDialog(@NonNull Context context) {
        super(context, R.style.AppTheme);
    }

    /**
     * Returns this so edit() and phone() can be chained before show().
     */
    public NumberPhoneValidateDialog edit(boolean edit) {
        this.isEdit = edit;
        return this;
    }

    public NumberPhoneValidateDialog phone(String p) {
        this.phone = p;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below, or the casts and listener calls fail.
        setContentView(R.layout.numberphone);
        main_content = findViewById(R.id.main_content);
        main_phone = findViewById(R.id.main_phone);
        txt_title = (TextView) findViewById(R.id.txt_title);
        title_footer = (TextView) findViewById(R.id.title_footer);
        edt = (EditText) findViewById(R.id.edt);
        btn = (Button) findViewById(R.id.btn);
        main_content = findViewById(R.id.main_content);
        findViewById(R.id.back).setOnClickListener(this);
        main_content.setOnClickListener(this);
        btn.setOnClickListener(this);
        title_footer.setOnClickListener(this);
        // update() must run after all views are found, because it writes into txt_title,
        // title_footer, edt and btn.
        initPresenter();
        update();
    }

    private void initPresenter() {
        presenter = new IntroPresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    private void update() {
        if (step == 1) {
            txt_title.setText(R.string.please_input_number_phone);
            title_footer.setText("");
            edt.setHint(R.string.hin_please_input_number_phone);
            edt.setInputType(InputType.TYPE_CLASS_PHONE);
            // Restores the number stored in the tag when coming back from step 2, so back() keeps
            // what was typed. On first show the tag is null and the field starts empty.
            edt.setText(edt.getTag() != null ? edt.getTag().toString() : "");
            btn.setText(R.string.tieptuc);
            // Puts the cursor after the restored number.
            int pos = edt.getText().length();
            edt.setSelection(pos);
        } else if (step == 2) {
            String phone = this.edt.getText().toString().trim();
            // send() reads the phone from this tag during step 2, because the field itself is
            // cleared below so it can take the code.
            edt.setTag(phone);

            edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            String text = getContext().getString(R.string.text_validate);
            // The resend label is bolded and inserted into the resend sentence through %s, then
            // rendered with Html.fromHtml. Tapping this footer is what triggers a resend.
            String boldResend = String.format("<b>%s</b>", getContext().getString(R.string.guilai));
            String footerHtml = String.format(getContext().getString(R.string.text_validate_resend), boldResend);

            txt_title.setText(text);
            title_footer.setText(Html.fromHtml(footerHtml));
            this.edt.setHint(R.string.hin_please_input_code);
            this.edt.setText("");
            btn.setText(R.string.xacnhan);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, including taps on main_content, which has no case
        // of its own.
        hiddenKeyBoard();
        switch (v.getId()) {
            case R.id.btn: {
                // Step 1 asks for a code for the typed phone. Step 2 sends the phone together with
                // the entered code.
                if (step == 1) {
                    send(false);
                } else {
                    send(true);
                }
                break;
            }
            case R.id.title_footer: {
                // The footer only acts on step 2, where it repeats the code request without a
                // code. On step 1 its text is empty.
                if (step == 2)
                    send(false);
            }
            break;
            case R.id.back: {
                back();
                break;
            }
        }
    }

    public void back() {
        // On the phone screen back closes the dialog. On the code screen it returns to phone entry
        // and keeps the stored number.
        if (step == 1) {
            this.dismiss();
        } else {
            step = 1;
            update();
        }
    }

    public void send(boolean isCode) {
        String phone;
        // On step 1 the number comes from the field. On step 2 it comes from the tag set by
        // update().
        if (step == 1) {
            phone = edt.getText().toString().trim();
        } else {
            phone = edt.getTag().toString().trim();
        }
        // A blank or whitespace-only number shows an error and sends nothing.
        if (phone.isEmpty()) {

            DialogUtil.showErrorDialog(getContext(), R.string.error_input_blank_phone);
        } else {
            // The endpoint and the parameter name both depend on isEdit: "mobile" for
            // change-phone, "token" for login.
            VnpRestClient client = new VnpRestClient(getContext(), Constants.ABBY_API_BASE_URL + (isEdit ? "me/change-phone" : "auth/login"));
            client.addParameter(isEdit ? "mobile" : "token", phone);
            if (!isEdit) {
                // Login also registers the device, using the saved FCM token or the literal
                // "Empty" when none is stored.
                client.addParameter("device_token", SharedPrefsUtil.get("FCM_TOKEN", "Empty"));
                client.addParameter("device_type", "android");
                client.addParameter("provider", "phone");
            } else {
                client.addHeader("Accept", "application/vnd.abby.v1+json")
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Authorization", "Bearer " + SharedPrefsUtil.get("ACCESS_TOKEN", ""));
            }

            // The code parameter is added first. A blank code still returns before execute, so no
            // request goes out.
            if (isCode) {
                client.addParameter("sms_token", edt.getText().toString().trim());
                if (edt.getText().toString().trim().isEmpty()) {
                    DialogUtil.showErrorDialog(getContext(), R.string.error_input_blank_code);
                    return;
                }
            }


            // Change-phone uses PUT and login uses POST.
            client.execute(isEdit ? VnpRequestMethodType.PUT : VnpRequestMethodType.POST, new IVnpRestListenner() {
                @Override
                public void onStart() {
                    // The loading layer covers the dialog until onSuccess hides it.
                    showLoadingDialog(false);
                }

                @Override
                public void onSuccess(int httpStatusCode, final String message, final String response, Map<String, String> headers, Object appendData) {
                    hideLoadingDialog();
                    LogUtils.log(NumberPhoneValidateDialog.class, "send onSuccess", "");
                    LogUtils.log(NumberPhoneValidateDialog.class, "send onSuccess", "" + httpStatusCode);
                    LogUtils.log(NumberPhoneValidateDialog.class, "send onSuccess", "" + response);
                    // Resend case: a status from 200 to 300 after send(false) on step 2 only shows
                    // a toast and stays on the code screen.
                    if (200 <= httpStatusCode && httpStatusCode <= 300 && !isCode && step == 2) {
                        Toast.makeText(getContext(), R.string.success, Toast.LENGTH_SHORT).show();
                    } else if (httpStatusCode == 201) {
                        if (step == 1) {
                            step = 2;
                            update();
                        } else if (step == 2 && isEdit) {
                            savePhone(phone);
                            NumberPhoneValidateDialog.this.dismiss();
                            NumberPhoneValidateDialog.this.onSuccess(phone, 0);
                        }
                    } else if (httpStatusCode >= 200 && httpStatusCode < 300) {
                        if (isCode) {
                            if (isEdit) {
                                savePhone(phone);
                                NumberPhoneValidateDialog.this.dismiss();
                                NumberPhoneValidateDialog.this.onSuccess(phone, 0);
                            } else {
                                // A body missing either key, or with a non-numeric ttl, throws and
                                // is caught, and the dialog stays open.
                                try {
                                    JSONObject json = new JSONObject(response);
                                    String access_token = json.getString("access_token");
                                    int ttl = Integer.parseInt(json.getString("ttl"));
                                    NumberPhoneValidateDialog.this.dismiss();
                                    NumberPhoneValidateDialog.this.onSuccess(access_token, ttl);
                                } catch (Exception ex) {
                                }
                            }
                        }
                    } else {
                        // Statuses the branches above don't take, such as 400 or 500, show the
                        // code error after a code submit and the phone error otherwise.
                        if (isCode) {
                            DialogUtil.showErrorDialog(getContext(), R.string.error_input_code_error);
                        } else {
                            DialogUtil.showErrorDialog(getContext(), R.string.error_input_phone_error);
                        }
                    }
                }

                @Override
                public void onSuccessInBackground(int httpStatusCode, String message, String response, Map<String, String> headers, Object appendData) {

                }

                @Override
                public void onProcess(long total, long current) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void hiddenKeyBoard() {
        // Uses the input field's window token to close the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    /**
     * Does nothing here. It receives the access token and ttl after login, or the new phone with
     * ttl 0 after change-phone, and it runs after dismiss().
     */
    public void onSuccess(String access_token, int ttl) {

    }

    @Override
    public void onOtherDeviceLogin() {
    }

    @Override
    public void showLoadingDialog(boolean isCancelable) {
        // Created non-cancelable on first use and reused while the reference is non-null.
        if (loading == null) {
            loading = new LoadingLayerDialog(getContext(), false, null);
        }
        loading.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Clearing the reference makes the next show build a fresh layer. If hide runs with no
        // layer, the resulting exception is caught.
        try {
            loading.dismiss();
            loading = null;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse, String loginType) {

    }

    @Override
    public void onLoginFailed(String message) {

    }

    @Override
    public void onGetUserInfoSuccess(UserInfoResponse userInfoResponse, String loginType) {

    }

    @Override
    public void onGetUserInfoFailed(String message) {

    }

    @Override
    public void onUpdateCardSuccess(UpdateCardResponse updateCardResponse) {

    }

    @Override
    public void onUpdateCardFailed(String message) {

    }

    /**
     * Sets mobile inside the USER_INFO JSON kept in shared preferences and writes the object back
     * through its toString(). When nothing is stored, nothing is written.
     */
    public void savePhone(String phone) {
        Gson gson = new Gson();
        String userInfo = SharedPrefsUtil.get("USER_INFO", "");
        if (!TextUtils.isEmpty(userInfo)) {
            UserInfoResponse userInfoResponse = gson.fromJson(userInfo, UserInfoResponse.class);
            userInfoResponse.mobile = phone;
            SharedPrefsUtil.put("USER_INFO", userInfoResponse.toString());
        }
    }
}
