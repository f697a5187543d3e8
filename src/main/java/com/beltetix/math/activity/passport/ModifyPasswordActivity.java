/*
 * Activity for setting, changing or resetting the account password, built on inherited phone,
 * verify-code, password and old-password inputs. initViews prefills the phone and picks one of
 * three modes from intent extras, which sets the title and the success text. submit sends the new
 * password, passed twice through Encryptor.encrypt, with the verify code and optional old
 * password; success returns the plain new password to the caller and finishes. sendVerifyCode
 * requests a code for the typed phone number.
 */
package com.beltetix.math.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.Encryptor;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.Sessionpasswordset;
import com.beltetix.math.common.net.model.v1.Sessionpasswordtoken;

/**
 * 修改/设置/忘记 密码
 */
public class ModifyPasswordActivity extends BaseModifyActivity {

    /**
     * Filled in by initViews for the chosen mode and shown as the toast after a successful
     * submission.
     */
    String successMessage = "";

    /**
     * 进入修改密码
     */
    public static Intent createIntent(Context context) {
        // Carries no extras, so initViews takes the last branch and the phone falls back to the
        // stored number.
        return new Intent(context, ModifyPasswordActivity.class);
    }

    /**
     * 进入忘记密码
     */
    public static Intent createForgetIntent(Context context, String phone) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("INPUT_PHONE", phone);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // An INPUT_PHONE extra takes precedence over the stored phone number; the cursor is moved
        // to the end of the prefilled text.
        if(getIntent().hasExtra("INPUT_PHONE")){
            phoneInput.setText(getIntent().getStringExtra("INPUT_PHONE"));
            phoneInput.setSelection(phoneInput.length());
        }else if(!TextUtils.isEmpty(PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER))){
            phoneInput.setText(PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER));
            phoneInput.setSelection(phoneInput.length());
        }

        // 设置 title
        if (getIntent().hasExtra("INPUT_SET_PASSWORD")) {
            // 设置密码
            setTitleRes(R.string.passport_set_password);
            successMessage = getString(R.string.modify_password_success, getString(R.string.passport_set_password));
        } else if (getIntent().hasExtra("OLD_PASSWORD")) {
            // 修改密码
            hideOldPasswordView();
            // With OLD_PASSWORD supplied by the caller, the old-password view is hidden and the
            // extra is sent in its place.
            setTitleRes(R.string.user_change_password);
            successMessage = getString(R.string.modify_password_success, getString(R.string.user_change_password));
        } else {
            // 忘记密码
            setTitleRes(R.string.passport_modify_password);
            successMessage = getString(R.string.modify_password_success, getString(R.string.passport_modify_password));
        }
    }

    private void hideOldPasswordView() {
        oldPasswordView.setVisibility(View.GONE);
    }

    @Override
    public void submit() {
        // The old password comes from the intent, not from a view, and is null when the extra is
        // absent.
        submitPasswordChange(phoneInput.getText().toString(),
                newPasswordInput.getText().toString(),
                verifyCodeInput.getText().toString(),
                getIntent().getStringExtra("OLD_PASSWORD"));
    }

    private void submitPasswordChange(String phoneNumber, final String newPassword, String verifyCode, String oldPassword) {

        // Length is the only local check; for example a five-character password shows the
        // too-short toast and sends nothing.
        if (newPassword.length() < 6) {
            // 密码太短时提示
            CommonDialogHelper.showToastById(this, R.string.pass_too_short_tip, false);
        } else {
            // An empty old password is sent as an empty string rather than encrypted.
            Sessionpasswordset.Input input = Sessionpasswordset.Input.buildInput(
                    phoneNumber,
                    Encryptor.encrypt(Encryptor.encrypt(newPassword)),
                    verifyCode,
                    TextUtils.isEmpty(oldPassword) ? "" : Encryptor.encrypt(Encryptor.encrypt(oldPassword)),
                    0,
                    1);
            // Dismissed in both the success and the error handler.
            loadingDialog.showWaitingDialog(ModifyPasswordActivity.this, "请稍候...");
            Net.request(ModifyPasswordActivity.this, input,
                    new ResponseListener() {
                        @Override
                        public void onResponse(Object json) {
                            handleSuccess((Sessionpasswordset) json);
                        }

                        // 密码更改成功
                        public void handleSuccess(Sessionpasswordset sessionpasswordset) {
                            loadingDialog.dismissWaitingDialog();
                            CommonDialogHelper.showToast(ModifyPasswordActivity.this, successMessage, false);
                            Intent intent = new Intent();
                            // The caller gets the new password unencrypted under OUTPUT_PASSWORD
                            // together with RESULT_OK.
                            intent.putExtra("OUTPUT_PASSWORD", newPassword);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(NetException exception) {
                            loadingDialog.dismissWaitingDialog();
                            // Shows the server error message; the activity stays open so the user
                            // can retry.
                            CommonDialogHelper.showToast(ModifyPasswordActivity.this, exception.getErrorCode().getMessage(), false);
                        }
                    });

        }
    }


    @Override
    public void sendVerifyCode() {
        // Uses the current phone field text; the success toast is the only reaction to a sent
        // code, and failures go to the inherited showError.
        Sessionpasswordtoken.Input input = Sessionpasswordtoken.Input.buildInput(phoneInput.getText().toString(), 1);
        Net.request(this, input,
                new ResponseListener() {
                    @Override
                    public void onResponse(Object json) {
                        handleVerifyCodeSent((Sessionpasswordtoken) json);
                    }

                    public void handleVerifyCodeSent(Sessionpasswordtoken token) {
                        CommonDialogHelper.showToastById(ModifyPasswordActivity.this, R.string.passport_send_verify_code_success, false);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetException exception) {
                        showError(exception);
                    }
                });
    }
}
