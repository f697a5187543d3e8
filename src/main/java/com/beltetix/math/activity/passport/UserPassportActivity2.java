/*
 * Hosts the passport flow in one container. The phone fragment is added once under a tag, and the
 * password and verification-code steps replace it on the back stack under the shared name
 * HISTORY_TAG_PHONE. The int state records the current step (0 for phone, then STATE_PASSWORD or
 * STATE_VERIFY), drives the title bar, and is saved so the bar can be rebuilt after recreation.
 * The right title text serves as either a skip or a forget-password action, chosen by its current
 * label. A successful login or a finished password setup ends the activity with result 202.
 */
package com.beltetix.math.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.KeyboardUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.user.LoginCallback;

public class UserPassportActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String INPUT_CAN_SKIP = "INPUT_CAN_SKIP";
    private static final String STATE_STATUS = "STATE_STATUS";
    private static final String STATE_PHONE = "STATE_PHONE";
    private static final int REQUEST_FORGET = 1002;
    private static final String FRAGMENT_TAG_PHONE = "TAG_PHONE";
    private static final String FRAGMENT_TAG_PASSWORD = "TAG_PASSWORD";
    private static final int STATE_PASSWORD = 1;
    private static final int STATE_VERIFY = 2;

    TextView titleText;
    TextView rightTitleText;
    FragmentManager fragmentManager;
    UserLoginFragment loginFragment;
    /**
     * Set once state is saved or the activity stops. Back-stack pops are skipped while it is set,
     * because they are not allowed after state has been saved.
     */
    boolean isInBackground;
    boolean canSkip;
    private int state = 0;
    private String phone;
    private boolean isDestroyed;

    LoginCallback loginStatusListener = new LoginCallback() {
        @Override
        public void onLoginStateChanged(boolean loginSuccess) {
            if (getLoadingDialog().isWaitingDialogShowing()) {
                getLoadingDialog().dismissWaitingDialog();
            }
            if (!loginSuccess) {
                // A failed login clears the stored token. In the foreground it also pops every
                // entry named HISTORY_TAG_PHONE inclusively (flag 1), which returns to the phone
                // step.
                PassportSession.getInstance().saveToken("");
                // 登录状态更新的回调，此时回到前面的界面
                if (!isInBackground) {
                    try {
                        getSupportFragmentManager().popBackStack("HISTORY_TAG_PHONE", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                setResult(202);
                finish();
            }
        }
    };

    public static Intent createIntent(Context context) {
        return createIntent(context, false);
    }

    /**
     * canSkip decides whether a skip action is offered in the title bar on the phone step.
     */
    public static Intent createIntent(Context context, boolean canSkip) {
        Intent intent = new Intent(context, UserPassportActivity2.class);
        intent.putExtra(INPUT_CAN_SKIP, canSkip);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity);
        canSkip = getIntent().getBooleanExtra(INPUT_CAN_SKIP, false);
        titleText = (TextView) findViewById(R.id.passport_title_text);
        rightTitleText = (TextView) findViewById(R.id.passport_title_right_text);
        rightTitleText.setOnClickListener(this);
        if (canSkip) {
            showRightTitle(R.string.passport_login_skip);
        }
        fragmentManager = getSupportFragmentManager();
        // When the stack empties, the phone step is showing again. state resets and the title bar
        // returns to its phone-step look. The phone fragment is found by tag, so a restored
        // instance is used, and it brings up the keyboard.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    state = 0;
                    titleText.setVisibility(View.INVISIBLE);
                    if (canSkip) {
                        showRightTitle(R.string.passport_login_skip);
                    } else {
                        rightTitleText.setVisibility(View.GONE);
                    }
                    final UserLoginFragment userLoginFragment = (UserLoginFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_PHONE);
                    if (userLoginFragment != null) {
                        loginFragment = userLoginFragment;
                        loginFragment.showKeyboard();
                    }
                }
            }
        });
        findViewById(R.id.passport_title_left_image).setOnClickListener(this);
        // On a fresh start the phone fragment is added. After recreation the fragment manager
        // restores the fragments itself, so only the title bar is rebuilt from the saved state.
        if (savedInstanceState == null) {
            loginFragment = UserLoginFragment.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, loginFragment, FRAGMENT_TAG_PHONE);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            state = savedInstanceState.getInt(STATE_STATUS);
            if (state == 0) {
                if (canSkip) {
                    showRightTitle(R.string.passport_login_skip);
                } else {
                    rightTitleText.setVisibility(View.GONE);
                }
            } else if (state == STATE_VERIFY) {
                titleText.setVisibility(View.VISIBLE);
                rightTitleText.setVisibility(View.INVISIBLE);
            } else if (state == STATE_PASSWORD) {
                showRightTitle(R.string.passport_login_forget_password);
            }
        }
    }

    void showRightTitle(int resId) {
        // Every right title shown goes through here and gets the same gray color before taking the
        // given text.
        rightTitleText.setTextColor(getResources().getColor(R.color.common_gray_level_n_2));
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setText(resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isInBackground = true;
        outState.putInt(STATE_STATUS, state);
        // The phone is saved only on the password step, where the forget-password action needs it.
        if (state == STATE_PASSWORD) {
            outState.putString(STATE_PHONE, phone);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null when the saved state came from another step.
        phone = savedInstanceState.getString(STATE_PHONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInBackground = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passport_title_left_image:
                onBackPressed();
                break;
            case R.id.passport_title_right_text:
                // The label, not a flag, decides the action. Forget-password opens the reset
                // screen with the current phone, and skip hides the keyboard and goes to the index
                // screen.
                String text = rightTitleText.getText().toString();
                if (text.equals(getString(R.string.passport_login_forget_password))) {
                    startActivityForResult(ModifyPasswordActivity.createForgetIntent(this, phone), REQUEST_FORGET);
                } else if (text.equals(getString(R.string.passport_login_skip))) {
                    KeyboardUtils.hideSoftInput(this);
                    startActivity(IndexActivity.createClearTopIntent(this));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORGET) {
            // A reset that returns a new password fills it into the password fragment, if one is
            // found by its tag.
            if (data != null && data.hasExtra("OUTPUT_PASSWORD")) {
                String newPass = data.getStringExtra("OUTPUT_PASSWORD");
                UserPasswordFragment passwordFragment = (UserPasswordFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PASSWORD);
                if (passwordFragment != null) {
                    passwordFragment.fillPassword(newPass);
                }
            }
        } else if (requestCode == UserVerifyCodeFragment.REQUEST_SET_PASSWORD) {
            setResult(202);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        KeyboardUtils.hideSoftInput(this);
    }

    public void showVerifyCodeStep(String phone, int verifyCodeType) {
        // Called from network callbacks that may arrive while the activity is closing, so the step
        // is skipped then. commitAllowingStateLoss lets the switch happen even after state was
        // saved.
        if (isFinishing() || isDestroyed) {
            return;
        }
        state = STATE_VERIFY;
        rightTitleText.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        UserVerifyCodeFragment fragment = UserVerifyCodeFragment.newInstance(phone, verifyCodeType);
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack("HISTORY_TAG_PHONE").commitAllowingStateLoss();
    }

    public void showPasswordStep(String phone) {
        if (isFinishing() || isDestroyed) {
            return;
        }
        state = STATE_PASSWORD;
        // Kept for the forget-password action and saved across recreation.
        this.phone = phone;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        UserPasswordFragment fragment = UserPasswordFragment.newInstance(phone);
        fragmentTransaction.replace(R.id.container, fragment, FRAGMENT_TAG_PASSWORD).addToBackStack("HISTORY_TAG_PHONE").commitAllowingStateLoss();
        showRightTitle(R.string.passport_login_forget_password);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        // Hidden soft-input modes close the keyboard. Any other change reopens it, but only while
        // the phone step is showing.
        if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                || params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            KeyboardUtils.hideSoftInput(this);
        } else {
            if (state == 0 && loginFragment != null) {
                loginFragment.showKeyboard();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the verification step reports a back statistic. The default handling then pops the
        // current step off the back stack.
        if (state == STATE_VERIFY) {
            StatisticsManager.reportState("USER_PASSPORT_BACK");
        }
        super.onBackPressed();
    }
}
