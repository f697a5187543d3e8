/*
 * Drives the owner activity's send-code button during a countdown. Each tick shows the remaining
 * whole seconds, and the finish re-arms the button and clears the owner's isCountingDown flag.
 */
package com.beltetix.math.activity.passport;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import com.jztyzybs.math.R;

class VerifyCodeCountDownTimer extends CountDownTimer {
    final BaseModifyActivity owner;

    public VerifyCodeCountDownTimer(BaseModifyActivity owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (owner.phoneInput == null || owner.sendCodeButton == null) {
            return;
        }
        // The button is re-enabled only when the phone field holds a valid number, while the
        // resend label and color are set either way.
        if (PhoneNumberValidator.isValidPhone(owner.phoneInput.getText().toString())) {
            owner.sendCodeButton.setEnabled(true);
        }
        owner.sendCodeButton.setText("重新发送");
        owner.sendCodeButton.setTextColor(owner.getResources().getColor(R.color.main_color));
        owner.isCountingDown = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.sendCodeButton != null) {
            // Integer division gives whole seconds, so 59999 ms shows as 59.
            owner.sendCodeButton.setText(owner.getString(R.string.user_countdown_verify_code, millisUntilFinished/DateUtils.SECOND_IN_MILLIS));
        }
    }
};
