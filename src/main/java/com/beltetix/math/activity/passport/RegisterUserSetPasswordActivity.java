/*
 * Screen where a user chooses a password after verification, typing it twice. The phone number,
 * verify code and a type read from the launching intent drive the request and whether the screen
 * may close. Text watchers enable the complete button once both fields have text, focus listeners
 * show a length hint, and validatePasswords enforces the six-character minimum and equality on
 * submit. The password is passed through Encryptor.encrypt twice and sent with Sessionpasswordset;
 * the back key is ignored, so skip or a successful request are the exits for types 1 and 3.
 */
package com.beltetix.math.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.Encryptor;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.common.net.model.v1.Sessionpasswordset;

public class RegisterUserSetPasswordActivity extends TitleActivity implements View.OnClickListener {

    EditText passwordInput;

    EditText confirmPasswordInput;

    TextView passwordHintView;

    Button completeButton;

    /**
     * Holds the waiting dialog shown during submitPassword and dismissed in both response
     * handlers.
     */
    CommonDialogHelper loadingDialog = new CommonDialogHelper();

    /**
     * 进入的类型，1：注册进来
     */
    int passwordType;

    /**
     * 传进来的验证码
     */
    private String verifyCode;

    /**
     * phoneNumber and verifyCode are read from the intent in onCreate and sent unchanged with the
     * password request.
     */
    private String phoneNumber;

    private TextView hintContentView;

    /**
     * The request last returned by Net.request; it is cancelled before a new submit and when
     * skipping for types 1 and 3.
     */
    private Request<?> pendingRequest;

    /**
     * 创建设置密码页面的 Intent
     */
    public static Intent createIntent(Context context, String verifCode, String phoneNumber, int passwordType) {
        // The three extras are read back in readIntentExtras under the same keys.
        Intent intent = new Intent(context, RegisterUserSetPasswordActivity.class);
        intent.putExtra("INPUT_VERIFY_CODE", verifCode);
        intent.putExtra("INPUT_PHONE_NUMBER", phoneNumber);
        intent.putExtra("INPUT_MODIFY_PASSWORD_TYPE", passwordType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_user_set_password);
        // Extras are read before updateHintText, which depends on passwordType, and views are
        // bound before the watchers that reference them.
        readIntentExtras();
        setTitleBarVisible(false);
        bindViews();
        updateHintText();
        bindTextWatchers();
    }

    private void readIntentExtras() {
        verifyCode = getIntent().getStringExtra("INPUT_VERIFY_CODE");
        phoneNumber = getIntent().getStringExtra("INPUT_PHONE_NUMBER");
        // Without the extra, the type defaults to 1, so the register hint is shown and skip and
        // success both finish.
        passwordType = getIntent().getIntExtra("INPUT_MODIFY_PASSWORD_TYPE", 1);  // 默认是注册进来
    }

    private void bindViews() {
        // skip
        TextView skip = (TextView) findViewById(R.id.tv_right_skip);
        // 设置字体透明度
        skip.setAlpha(0.3F);

        // input password tip
        passwordHintView = (TextView) findViewById(R.id.tv_password_hint);
        // password and again password
        passwordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_password_again);
        // complete button
        completeButton = (Button) findViewById(R.id.btn_complete);
        // 提示框
        hintContentView = (TextView) findViewById(R.id.tv_hint_content);

        // 绑定点击事件
        skip.setOnClickListener(this);
        // Starts disabled; only the text watchers enable it, once both fields hold text.
        completeButton.setEnabled(false);
        completeButton.setOnClickListener(this);
    }

    private void updateHintText() {
        // Type 1 shows the register hint; every other type shows the login hint.
        hintContentView.setText(passwordType == 1 ?
                getString(R.string.set_password_register_hint_content) :
                getString(R.string.set_password_login_hint_content));
    }

    private void bindTextWatchers() {
        // 密码输入框，失去焦点判断输入是否正确
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // On blur with text present, five or fewer characters show the length hint, for
            // example "12345"; six or more hide it.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 失去焦点且输入框不为空时才检查
                if (hasFocus == false && !TextUtils.isEmpty(passwordInput.getText())) {
                    // 长度不足
                    if (passwordInput.getText().length() < 6) {
                        passwordHintView.setText(getString(R.string.set_password_password_error_hint));
                        passwordHintView.setVisibility(View.VISIBLE);
                    } else {
                        passwordHintView.setVisibility(View.GONE);
                    }
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 输入改变
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 两个输入框都不为空
                if (!TextUtils.isEmpty(confirmPasswordInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
                    // Enabling needs only non-empty fields; length and matching are checked later
                    // by validatePasswords.
                    completeButton.setEnabled(true);
                } else if (confirmPasswordInput.getText().length() > 0 && confirmPasswordInput.getText().length() < 6 && TextUtils.isEmpty(passwordInput.getText())) {
                    // check again input
                    passwordHintView.setText(getString(R.string.set_password_password_error_hint));
                    // Reached when the password field is empty while the confirmation holds one to
                    // five characters.
                    passwordHintView.setVisibility(View.VISIBLE);
                } else {
                    // Any other case hides the hint and disables the button.
                    passwordHintView.setVisibility(View.GONE);
                    completeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // 确认密码输入框，失去焦点判断输入是否正确
        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same blur check as the password field, applied to the confirmation.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false && !TextUtils.isEmpty(confirmPasswordInput.getText())) {

                    // check again input
                    if (confirmPasswordInput.getText().length() < 6) {
                        passwordHintView.setText(getString(R.string.set_password_password_error_hint));
                        passwordHintView.setVisibility(View.VISIBLE);
                    } else {
                        passwordHintView.setVisibility(View.GONE);
                    }
                }
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 输入改变
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 两个输入框都不为空
                if (!TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(confirmPasswordInput.getText())) {
                    // Mirrors the password watcher with the two fields swapped, so editing either
                    // field re-evaluates the button.
                    completeButton.setEnabled(true);
                } else if (passwordInput.getText().length() > 0 && passwordInput.getText().length() < 6 && TextUtils.isEmpty(confirmPasswordInput.getText())) {
                    // check input
                    passwordHintView.setText(getString(R.string.set_password_password_error_hint));
                    passwordHintView.setVisibility(View.VISIBLE);
                } else {
                    passwordHintView.setVisibility(View.GONE);
                    completeButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_skip:
                // The statistic is reported for every type, but only types 1 and 3 leave the
                // screen.
                StatisticsManager.reportState("REGISTER_SKIP_BUTTON_CLICK");
                switch (passwordType) {
                    case 1:
                    case 3:
                        if (pendingRequest != null) {
                            // Cancelling the in-flight Volley request stops its response from
                            // being delivered after the screen finishes.
                            pendingRequest.cancel();
                        }
                        finish();
                        break;
                    default:
                        break;
                }
                break;

            case R.id.btn_complete:
                // 请求网络，设置密码
                submitPassword();
                break;
            default:
                break;
        }
    }

    private void submitPassword() {
        // Invalid input returns before any dialog or request.
        if (!validatePasswords()) {
            return;
        }
        loadingDialog.showWaitingDialog(this, "正在设置...", true);

        // Cancel the previous request, if any.
        if (pendingRequest != null) {
            // Keeps at most one password request in flight when submit is pressed again.
            pendingRequest.cancel();
        }
        // 密码加密
        String md5Password = Encryptor.encrypt(Encryptor.encrypt(passwordInput.getText().toString()));
        // Sends an empty old password; the returned request is kept so skip or a resubmit can
        // cancel it.
        pendingRequest = Net.request(this,
                Sessionpasswordset.Input.buildInput(phoneNumber, md5Password, verifyCode, "", 1, 1),
                new ResponseListener() {
                    @Override
                    public void onResponse(Object json) {
                        handleSuccess((Sessionpasswordset) json);
                    }

                    public void handleSuccess(Sessionpasswordset response) {
                        loadingDialog.dismissWaitingDialog();
                        StatisticsManager.reportState("REGISTER_SET_PASSWORD_SUCCESS");
                        // For types other than 1 and 3 the screen stays open after success, with
                        // the dialog already dismissed.
                        switch (RegisterUserSetPasswordActivity.this.passwordType) {
                            case 1:
                            case 3:
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetException exception) {
                        RegisterUserSetPasswordActivity.this.loadingDialog.dismissWaitingDialog();
                        // Shows the server error text; the entered passwords are kept for a retry.
                        CommonDialogHelper.showToast(RegisterUserSetPasswordActivity.this, exception.getErrorCode().getMessage(), false);
                    }
                }
        );
    }

    // 校验两次输入的密码
    private boolean validatePasswords() {
        boolean settingUp = false;
        String password = passwordInput.getText().toString();
        String againPassword = confirmPasswordInput.getText().toString();
        // The length check runs first: "abc12" (five characters) shows the length hint and toast
        // and returns false.
        if (password.length() < 6) {
            passwordHintView.setVisibility(View.VISIBLE);
            passwordHintView.setText(getString(R.string.set_password_password_error_hint));
            CommonDialogHelper.showToast(RegisterUserSetPasswordActivity.this, getString(R.string.set_password_password_error_hint), false);
        } else if (!password.equals(againPassword)) {
            // "abc123" against "abc124" passes the length check but fails here, showing the
            // mismatch text.
            passwordHintView.setVisibility(View.VISIBLE);
            passwordHintView.setText("两次输入的密码不一致");
            CommonDialogHelper.showToast(RegisterUserSetPasswordActivity.this, "两次输入的密码不一致", false);
        } else {
            // Both checks passed: the hint is hidden and submission may proceed.
            settingUp = true;
            passwordHintView.setVisibility(View.GONE);
        }
        return settingUp;
    }

    /**
     * Left empty, the back key does nothing; the screen is left through skip or a successful
     * request.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
