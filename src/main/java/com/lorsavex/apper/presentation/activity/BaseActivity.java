/*
 * Base activity that logs every onCreate, tagged with the concrete subclass, for each screen that
 * extends it.
 */
package com.lorsavex.apper.presentation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lorsavex.apper.common.utils.LogUtils;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() gives the runtime subclass, so the log names the real screen, such as
        // EditProfileActivity.
        LogUtils.log(getClass(), "OnCreate", "OnCReate");
    }
}
