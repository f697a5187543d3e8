/*
 * Shows the phone number and lets the user ask for a code and log in with it. Sending starts a
 * 60-second countdown that keeps the send button disabled and is cut short when the request fails.
 * Logging in posts phone and code, hands the returned session value to LoginManager and, on
 * success, saves the phone and opens the password screen with the code and type. The countdown and
 * the login request live in fields so onDestroyView can cancel both.
 */
package com.beltetix.math.activity.passport;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.Sessionpasswordtoken;
import com.beltetix.math.common.net.model.v1.Sessionvcodelogin;
import com.beltetix.math.user.LoginCallback;
import com.beltetix.math.user.LoginManager;

/**
 * Verify-code step for a phone without a password (type 1: no user yet, 3: no password set): a
 * code is sent on entry, logging in with it creates the user when needed, and the password is set
 * next; the host finishes with 202 when that screen returns (request 305).
 */
public class UserVerifyCodeFragment extends PassportBaseFragment {
    private static final String ARG_PHONE = "ARG_PHONE";
    private static final String ARG_TYPE = "ARG_TYPE";
    static final int REQUEST_SET_PASSWORD = 305;

    String phone;
    int verifyCodeType;
    EditText codeInput;
    TextView sendButton;
    CountDownTimer countDownTimer;
    /**
     * Only the login request is tracked here; starting a new login or destroying the view cancels
     * it.
     */
    Request<?> pendingRequest;

    public static UserVerifyCodeFragment newInstance(String phone, int verifyCodeType) {
        UserVerifyCodeFragment fragment = new UserVerifyCodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        args.putInt(ARG_TYPE, verifyCodeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.passport_fragment_verify_code;
    }

    @Override
    protected void initViews() {
        // Both values come from the arguments bundle built in newInstance; a fragment created
        // without them has no arguments and fails here.
        phone = getArguments().getString(ARG_PHONE);
        verifyCodeType = getArguments().getInt(ARG_TYPE);
        ((TextView) findView(R.id.pvf_phone)).setText(phone);
        codeInput = (EditText) findView(R.id.pvf_code);
        sendButton = (TextView) findView(R.id.pvf_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findView(R.id.pvf_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        sendCode();
    }

    void sendCode() {
        // The button stays disabled until the timer finishes, so a second send cannot start while
        // a countdown runs.
        sendButton.setEnabled(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated by integer division: 42300 ms left shows 42.
                sendButton.setText(getString(R.string.user_countdown_verify_code, millisUntilFinished / DateUtils.SECOND_IN_MILLIS));
            }

            @Override
            public void onFinish() {
                sendButton.setText("重新发送");
                sendButton.setEnabled(true);
            }
        }.start();
        Net.request(passportActivity, Sessionpasswordtoken.Input.buildInput(phone, 1),
                new ResponseListener<Sessionpasswordtoken>() {
                    @Override
                    public void onResponse(Sessionpasswordtoken response) {
                        CommonDialogHelper.showToastById(passportActivity, R.string.passport_send_verify_code_success, false);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetException error) {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            // Cancelling only stops the ticks; calling onFinish by hand restores
                            // the resend label and re-enables the button, so the user can retry at
                            // once instead of waiting out the minute.
                            countDownTimer.onFinish();
                        }
                        CommonDialogHelper.showToast(passportActivity, error.getErrorCode().getErrorInfo(), false);
                    }
                });
    }

    void login() {
        // Surrounding spaces are dropped; a blank code returns without a request or a message.
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // A repeated tap cancels the earlier request, so only the latest login's callbacks run.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        passportActivity.getLoadingDialog().showWaitingDialog(passportActivity, "正在登录...");
        pendingRequest = Net.request(passportActivity, Sessionvcodelogin.Input.buildInput(phone, code),
                new ResponseListener<Sessionvcodelogin>() {
                    @Override
                    public void onResponse(Sessionvcodelogin response) {
                        LoginManager.getInstance().login(passportActivity, response.zybuss, new LoginCallback() {
                            @Override
                            public void onLoginStateChanged(boolean success) {
                                // A failed session login goes to the activity's login listener;
                                // the waiting dialog is not dismissed here.
                                if (!success) {
                                    passportActivity.loginStatusListener.onLoginStateChanged(false);
                                    return;
                                }
                                passportActivity.getLoadingDialog().dismissWaitingDialog();
                                // Stored as the last used phone only after a successful login.
                                PreferenceUtils.putString(CommonPreference.KEY_PHONE_NUMBER, phone);
                                // Started from the activity rather than the fragment, so the
                                // result for REQUEST_SET_PASSWORD reaches the activity's
                                // onActivityResult.
                                passportActivity.startActivityForResult(RegisterUserSetPasswordActivity.createIntent(
                                        passportActivity, code, phone, verifyCodeType), REQUEST_SET_PASSWORD);
                            }
                        });
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetException error) {
                        passportActivity.getLoadingDialog().dismissWaitingDialog();
                        CommonDialogHelper.showToast(passportActivity, error.getErrorCode().getErrorInfo(), false);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks that would otherwise keep writing to the destroyed view's button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
            // Cleared so a later login does not cancel a request that is already gone.
            pendingRequest = null;
        }
    }
}
