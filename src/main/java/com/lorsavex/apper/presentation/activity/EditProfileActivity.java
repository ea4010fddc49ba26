/*
 * Profile editing screen. On creation it reads the cached user JSON from shared preferences and
 * fills the form. The save menu item checks the name and email, builds an EditProfileRequest and
 * passes it to EditProfilePresenter. The presenter reports back through the EditProfileView
 * callbacks: success broadcasts EditProfileEvent, shows a toast and closes the screen, and failure
 * shows an error dialog. The screen stays registered on EventBus while it lives, so a
 * LoginOnOtherDeviceEvent from anywhere closes it.
 */
package com.lorsavex.apper.presentation.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorsavex.apper.R;
import com.lorsavex.apper.common.utils.DialogUtil;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.common.utils.Util;
import com.lorsavex.apper.data.eventbus.EditProfileEvent;
import com.lorsavex.apper.data.eventbus.LoginOnOtherDeviceEvent;
import com.lorsavex.apper.data.models.request.EditProfileRequest;
import com.lorsavex.apper.data.models.response.UserInfoResponse;
import com.lorsavex.apper.presentation.customview.LoadingLayerDialog;
import com.lorsavex.apper.presentation.presenter.EditProfilePresenter;
import com.lorsavex.apper.presentation.view.EditProfileView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditProfileActivity extends BaseActivity implements View.OnFocusChangeListener, EditProfileView {
    @BindView(R.id.edit_profile_toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_profile_name_edit_text)
    EditText edName;
    @BindView(R.id.edit_profile_birthday_edit_text)
    EditText edBirthday;
    @BindView(R.id.edit_profile_email_edit_text)
    EditText edEmail;
    @BindView(R.id.edit_profile_phone_edit_text)
    EditText edPhone;
    @BindView(R.id.edit_profile_address_edit_text)
    EditText edAddress;
    @BindView(R.id.edit_profile_gender_spinner)
    Spinner spGender;

    private EditProfilePresenter presenter;

    /**
     * Holds the parsed cached profile. It stays null when no cache exists, and it is then passed
     * to the presenter as null.
     */
    private UserInfoResponse userInfoResponse;
    /**
     * This flag is true while the loading dialog is up, so save taps made during that time are
     * ignored and the same request is not sent twice.
     */
    private boolean loading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Binding has to happen after setContentView so the views exist, and before setupViews,
        // which uses them.
        ButterKnife.bind(this);
        // This pairs with unregister in onDestroy. Without it the bus would keep delivering events
        // to this finished activity and keep a reference to it.
        EventBus.getDefault().register(this);
        initPresenter();
        setupViews();
        // This runs after setupViews so the gender adapter is already set when updateInfo calls
        // setSelection.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPresenter() {
        presenter = new EditProfilePresenter();
        presenter.setView(this);
        presenter.initialize();
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edName.setOnFocusChangeListener(this);
        edEmail.setOnFocusChangeListener(this);
        edPhone.setOnFocusChangeListener(this);
        edAddress.setOnFocusChangeListener(this);
        spGender.setPadding(0,0,0,0);

        //array adapter
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, R.layout.item_gender, getResources().getStringArray(R.array.gender));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGender.setAdapter(spinnerArrayAdapter);

    }

    private void getData() {
        Gson gson = new Gson();
        // If the key is missing, the empty default skips parsing, so the form stays blank and
        // userInfoResponse stays null.
        String userInfo = SharedPrefsUtil.get("USER_INFO", "");
        if (!TextUtils.isEmpty(userInfo)) {
            userInfoResponse = gson.fromJson(userInfo, UserInfoResponse.class);
            updateInfo(userInfoResponse);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Moves the cursor to the end of any existing text. The listener is attached only to
        // EditText fields, so the cast holds.
        if (hasFocus) {
            ((EditText) v).setSelection(((EditText) v).getText().length());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Use this to insert items into the action bar, if it is present.
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // Save profile
                Util.hideSoftKeyboard(EditProfileActivity.this);
                if (!loading) {
                    onEditProfileSubmit();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.edit_profile_birthday_edit_text)
    public void onEditBirthdayClicked(View view) {

        // The picker opens at the date already in the field, which is parsed as yyyy-MM-dd.
        final Calendar myCalendar = Util.getCalendarFromDate(edBirthday.getText().toString(), "yyyy-MM-dd");

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so March arrives as 2 and
                // is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // A rejected date leaves the field text as it was. The calendar is local to this
                // click, so the next click parses the field again.
                if (Util.verifyBirthdayDate(myCalendar)) {
                    edBirthday.setText(Util.getDateFromCalendar(myCalendar, "yyyy-MM-dd"));
                } else {
                    DialogUtil.showErrorDialog(EditProfileActivity.this, R.string.error_birthday_title, R.string.error_birthday_message, R.string.ok);
                }
            }
        };

        new DatePickerDialog(EditProfileActivity.this, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void onEditProfileSubmit() {
        EditProfileRequest editProfileRequest = new EditProfileRequest();
        editProfileRequest.name = edName.getText().toString();
        editProfileRequest.birthday = edBirthday.getText().toString();
        editProfileRequest.email = edEmail.getText().toString();
        editProfileRequest.mobile = edPhone.getText().toString();
        // Any other position, including -1 when nothing is selected, falls back to "male".
        switch (spGender.getSelectedItemPosition()){
            case 0: editProfileRequest.gender = "male"; break;
            case 1: editProfileRequest.gender = "female"; break;
            default: editProfileRequest.gender = "male"; break;
        }
        editProfileRequest.location = edAddress.getText().toString();

        // Only the first failing check shows a dialog, name before email. Birthday, phone and
        // address are not validated here.
        if (TextUtils.isEmpty(editProfileRequest.name)) {
            DialogUtil.showErrorDialog(EditProfileActivity.this, R.string.error, R.string.error_name, R.string.ok);
        } else if (!Util.isValidEmail(editProfileRequest.email)) {
            DialogUtil.showErrorDialog(EditProfileActivity.this, R.string.error, R.string.error_email, R.string.ok);
        } else {
            // The previously cached profile goes to the presenter together with the new values.
            presenter.performEditProfile(userInfoResponse, editProfileRequest);
        }
    }

    private void updateInfo(UserInfoResponse userInfoResponse) {
        if (userInfoResponse != null) {
            edName.setText(Util.normalizeString(userInfoResponse.name));
            edBirthday.setText(Util.normalizeString(userInfoResponse.birthday));
            edEmail.setText(Util.normalizeString(userInfoResponse.email));
            edPhone.setText(Util.normalizeString(userInfoResponse.mobile));
            // Once a profile is loaded the phone field can't be edited, so the request resends the
            // loaded mobile value.
            edPhone.setEnabled(false);
            edAddress.setText(Util.normalizeString(userInfoResponse.location));
            // A gender other than "male" or "female" leaves the spinner at its current selection,
            // which is the first item by default.
            if (userInfoResponse.gender != null) {
                switch (userInfoResponse.gender) {
                    case "male":
                        spGender.setSelection(0);
                        break;
                    case "female":
                        spGender.setSelection(1);
                        break;
                }
            }
        }

    }

    @Override
    public void onEditProfileSuccess(UserInfoResponse userInfoResponse) {
        // The event is posted before finishing so other subscribers can refresh their profile
        // data.
        EventBus.getDefault().post(new EditProfileEvent());
        Toast.makeText(getApplicationContext(), getString(R.string.edit_profile_successfully), Toast.LENGTH_SHORT).show();
        updateInfo(userInfoResponse);
        finish();
    }

    @Override
    public void onEdiProfileFailed(String errorMessage) {
        // The message comes from the presenter and is shown as it is.
        DialogUtil.showErrorDialog(EditProfileActivity.this, errorMessage);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        loading = true;
        DialogUtil.showLoadingDialog(EditProfileActivity.this, cancelable, new LoadingLayerDialog.LoadingDialogListener() {
            @Override
            public void onCancelButtonClicked() {
                // Cancelling clears the flag so save is accepted again.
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
    public void onOtherDeviceLogin() {
        // This activity is itself a subscriber, so posting here reaches onLoginOnOtherDeviceEvent
        // below and closes this screen along with any other registered listeners.
        EventBus.getDefault().post(new LoginOnOtherDeviceEvent());
    }

    //EVENTBUS SECTIONS
    @Subscribe
    public void onLoginOnOtherDeviceEvent(LoginOnOtherDeviceEvent event) {
        finish();
    }
}
