package com.beltetix.math.activity.passport;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.utils.SmsCodeListener;
import com.beltetix.math.utils.SmsCodeMonitor;

/**
 * Phone, verify code and new password form: the send button asks for a code and counts down 60 s,
 * a code read from an incoming SMS is filled in, and the submit button hands over to submit().
 */
public abstract class BaseModifyActivity extends TitleActivity {
    EditText phoneInput;
    EditText verifyCodeInput;
    EditText newPasswordInput;
    View oldPasswordView;
    TextView sendCodeButton;
    boolean isCountingDown;
    CommonDialogHelper loadingDialog = new CommonDialogHelper();
    private VerifyCodeCountDownTimer countDownTimer;
    private SmsCodeMonitor smsCodeMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_modify_password);
        initViews();
        smsCodeMonitor = new SmsCodeMonitor(this);
        smsCodeMonitor.addListener(new SmsCodeListener() {
            @Override
            public void onSmsReceived(String smsCode, long timeMillis) {
                verifyCodeInput.setText(smsCode);
                verifyCodeInput.setSelection(smsCode.length());
            }
        });
        smsCodeMonitor.startObserving();
    }

    protected void initViews() {
        phoneInput = (EditText) findViewById(R.id.pmp_phone_input);
        verifyCodeInput = (EditText) findViewById(R.id.pmp_code_input);
        newPasswordInput = (EditText) findViewById(R.id.pmp_new_password_input);
        oldPasswordView = findViewById(R.id.pmp_old_password_layout);
        sendCodeButton = (TextView) findViewById(R.id.pmp_send_code);
        sendCodeButton.setEnabled(false);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isCountingDown) {
                    sendCodeButton.setEnabled(PhoneNumberValidator.isValidPhone(s.toString()));
                }
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeButton.setEnabled(false);
                isCountingDown = true;
                countDownTimer = new VerifyCodeCountDownTimer(BaseModifyActivity.this, 60 * 1000, 1000);
                countDownTimer.start();
                sendVerifyCode();
            }
        });
        findViewById(R.id.pmp_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public abstract void submit();

    public abstract void sendVerifyCode();

    /**
     * The code was not sent: the countdown stops so it can be asked for again.
     */
    void showError(NetException e) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        CommonDialogHelper.showToast(this, e.getErrorCode().getErrorInfo(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        smsCodeMonitor.stopObserving();
    }
}
