package com.beltetix.math.activity.passport;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.Encryptor;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.Sessionlogin;
import com.beltetix.math.user.LoginManager;

/**
 * Password step: the password goes out in the same form passwordset stores it, and the session
 * the server answers with is handed to LoginManager, which tells the host's login listener.
 */
public class UserPasswordFragment extends PassportBaseFragment {
    private static final String ARG_PHONE = "ARG_PHONE";

    EditText passwordInput;
    String phone;
    Request<?> pendingRequest;

    public static UserPasswordFragment newInstance(String phone) {
        UserPasswordFragment fragment = new UserPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.passport_fragment_password;
    }

    @Override
    protected void initViews() {
        phone = getArguments().getString(ARG_PHONE);
        ((TextView) findView(R.id.ppf_phone)).setText(phone);
        passwordInput = (EditText) findView(R.id.ppf_password);
        findView(R.id.ppf_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void fillPassword(String password) {
        passwordInput.setText(password);
        passwordInput.setSelection(passwordInput.length());
    }

    void login() {
        String password = passwordInput.getText().toString();
        if (password.length() < 6) {
            CommonDialogHelper.showToastById(passportActivity, R.string.pass_too_short_tip, false);
            return;
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        passportActivity.getLoadingDialog().showWaitingDialog(passportActivity, "正在登录...");
        pendingRequest = Net.request(passportActivity,
                Sessionlogin.Input.buildInput(phone, Encryptor.encrypt(Encryptor.encrypt(password))),
                new ResponseListener<Sessionlogin>() {
                    @Override
                    public void onResponse(Sessionlogin response) {
                        PreferenceUtils.putString(CommonPreference.KEY_PHONE_NUMBER, phone);
                        LoginManager.getInstance().login(passportActivity, response.zybuss, passportActivity.loginStatusListener);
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
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }
}
