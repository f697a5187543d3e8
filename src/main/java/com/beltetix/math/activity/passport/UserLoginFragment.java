/*
 * First step of phone login. The user types a phone number or gets one prefilled, and a text
 * watcher groups it as 3-4-4 digits and enables the next button once the number is complete. The
 * next button then asks the server how that number may sign in. The answer either opens a
 * confirmation dialog that leads to the verification-code step or goes straight to the password
 * step, both through the hosting passport activity. Only the latest status request is kept in
 * pendingRequest, and a new click or destroying the view cancels it.
 */
package com.beltetix.math.activity.passport;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.KeyboardUtils;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.DialogConfig;
import com.jztyzybs.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.SessionCheckPhoneStatus;

public class UserLoginFragment extends PassportBaseFragment {
    EditText phoneInput;
    TextView nextButton;
    /**
     * The latest phone-status request, kept so that a repeated click or onDestroyView can cancel
     * it before its listeners run.
     */
    Request<?> pendingRequest;
    /**
     * Static, so every instance shares it. It holds the text length at the last reformat and is
     * compared with the new length to decide whether the user is deleting.
     */
    static int lastInputLength = 0;
    boolean isDeleting = false;
    CommonDialogHelper loadingDialog = new CommonDialogHelper();
    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.passport_fragment_login;
    }

    @Override
    protected void initViews() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    KeyboardUtils.hideSoftInput(getActivity());
                }
            }
        });
        phoneInput = (EditText) findView(R.id.pfl_input);
        nextButton = (TextView) findView(R.id.pfl_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.reportState("LOGIN_LOGIN_CLICK");
                // Spaces come only from the display formatting, so they are stripped before
                // sending: "138 1234 5678" becomes "13812345678".
                final String phone = phoneInput.getText().toString().replaceAll(" ", "");
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                }
                loadingDialog.showWaitingDialog(getActivity(), "加载中...", true);
                pendingRequest = Net.request(passportActivity, SessionCheckPhoneStatus.Input.buildInput(phone),
                        new ResponseListener<SessionCheckPhoneStatus>() {
                            @Override
                            public void onResponse(SessionCheckPhoneStatus response) {
                                handleLoginType(response);
                            }

                            void handleLoginType(SessionCheckPhoneStatus response) {
                                loadingDialog.dismissWaitingDialog();
                                // Types 1 and 3 both go through the confirmation dialog and pass
                                // their type on to the verification step, and type 2 goes to the
                                // password step. Any other value only closes the waiting dialog.
                                switch (response.loginType) {
                                    case 1:
                                        showVerifyCodeDialog(phone, 1);
                                        break;
                                    case 2:
                                        passportActivity.showPasswordStep(phone);
                                        break;
                                    case 3:
                                        showVerifyCodeDialog(phone, 3);
                                        break;
                                }
                            }
                        }, new ErrorListener() {
                            @Override
                            public void onErrorResponse(NetException error) {
                                loadingDialog.dismissWaitingDialog();
                                // A validation failure gets a fixed message about the number
                                // format, and every other error shows the text attached to its
                                // error code.
                                if (error.getErrorCode() == ErrorCode.VALIDATE_ERROR) {
                                    CommonDialogHelper.showToast(UserLoginFragment.this.getActivity(), "手机号不符合规范", false);
                                } else {
                                    CommonDialogHelper.showToast(UserLoginFragment.this.getActivity(), error.getErrorCode().getErrorInfo(), false);
                                }
                            }
                        });
            }
        });
        // The watcher is added before a saved or device number is filled in, so prefilled text is
        // formatted and can enable the next button just like typed text.
        addPhoneTextWatcher();
        if (!TextUtils.isEmpty(PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER))) {
            phoneInput.setText(PreferenceUtils.getString(CommonPreference.KEY_PHONE_NUMBER));
            phoneInput.setSelection(phoneInput.getText().length());
        }
        if (TextUtils.isEmpty(phoneInput.getText())) {
            String number = getLocalPhoneNumber(passportActivity);
            if (!TextUtils.isEmpty(number)) {
                phoneInput.setText(number);
                Editable editable = phoneInput.getText();
                if (editable != null) {
                    phoneInput.setSelection(editable.toString().length());
                }
            }
        }
        phoneInput.requestFocus();
    }

    // Formats the input as "xxx xxxx xxxx" and enables the next button once the number is complete.
    private void addPhoneTextWatcher() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            private int previousLength = 0;
            private boolean shouldReformat = true;
            private int currentLength = 0;
            private int spaceCount = 0;
            private int insertedSpaces = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();
                spaceCount = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                // Only a real length change past three characters triggers a rewrite, because a
                // first space is needed only once a fourth digit exists.
                if (currentLength != previousLength && currentLength > 3) {
                    shouldReformat = true;
                } else {
                    shouldReformat = false;
                }
                // oldLength is the length before this edit. 13 is eleven digits plus two spaces,
                // so the button toggles only when the length crosses that mark in either
                // direction.
                int newCharLength = count - before;
                int oldLength = currentLength - newCharLength;
                if (currentLength >= 13 && oldLength < 13) {
                    nextButton.setEnabled(true);
                }
                if (currentLength < 13 && oldLength >= 13) {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (shouldReformat) {
                    if (currentLength - lastInputLength < 0) {
                        isDeleting = true;
                    } else {
                        isDeleting = false;
                    }
                    lastInputLength = currentLength;
                    int selectionEnd = phoneInput.getSelectionEnd();
                    // Rebuilds the text from digits only, putting a space after index 2 and after
                    // index 6, so "13812345678" becomes "138 1234 5678". j counts the spaces
                    // already inserted so that the insert positions stay aligned.
                    String str = s.toString().replaceAll(" ", "");
                    StringBuffer sb = new StringBuffer(str);
                    insertedSpaces = 0;
                    int j = 1;
                    for (int i = 0; i < str.length(); i++) {
                        if (i == 2) {
                            sb.insert(i + j, " ");
                            j++;
                            insertedSpaces ++;
                        } else if (i == 6) {
                            sb.insert(i + j, " ");
                            j++;
                            insertedSpaces++;
                        }
                    }
                    String res = sb.toString();
                    // A trailing space, as in "138 " built from "138", is dropped so the text
                    // never ends in a dangling separator.
                    if (res.endsWith(" ")) {
                        res = res.substring(0, res.length() - 1);
                        insertedSpaces --;
                    }
                    // replace notifies this watcher again. Formatting already formatted text gives
                    // the same string, so the nested pass settles without a further change.
                    s.replace(0, s.length(), res);
                    // When the rewrite added spaces, the cursor moves right by that many: typing a
                    // fourth digit into "138" turns cursor 4 into 5 in "138 1".
                    if (insertedSpaces > spaceCount) {
                        selectionEnd = selectionEnd + (insertedSpaces - spaceCount);
                    }
                    if (selectionEnd > s.length()) {
                        selectionEnd = s.length();
                    } else if (selectionEnd < 0) {
                        selectionEnd = 0;
                    }
                    // A cursor resting just after a space is moved off it, left when deleting and
                    // right when typing, so it does not stay directly behind a separator.
                    if (selectionEnd > 1 && s.charAt(selectionEnd - 1) == ' ') {
                        if (isDeleting) {
                            selectionEnd--;
                        } else {
                            selectionEnd++;
                        }
                    }
                    phoneInput.setSelection(selectionEnd);
                    shouldReformat = false;
                }
            }
        });
    }

    /**
     * Shows the number grouped 3-4-4 for confirmation, while numbers of seven characters or fewer
     * are shown as given. The negative-button callback opens the verification step with the given
     * type, and the positive-button callback re-enables the phone input. Each callback reports its
     * own statistic.
     */
    void showVerifyCodeDialog(final String phone, final int verifyTypeToConfirm) {
        final CommonDialogHelper dialogHelper = new CommonDialogHelper();
        View dialogView = View.inflate(getActivity(), R.layout.verify_code_confirm, null);
        TextView tipText = (TextView) dialogView.findViewById(R.id.verify_tip_text);
        TextView phoneText = (TextView) dialogView.findViewById(R.id.verify_phone_num_text);
        tipText.setText(getString(R.string.verify_code_confirm_tip));
        String phoneNum = phone;
        if (phone != null && phone.length() > 7) {
            StringBuilder sb = new StringBuilder();
            sb.append(phone.substring(0, 3)).append(" ");
            sb.append(phone.substring(3, 7)).append(" ");
            sb.append(phone.substring(7, phone.length()));
            phoneNum = sb.toString();
        }
        phoneText.setText(phoneNum);
        dialogHelper.showCustomDialog(getActivity(), "验证手机号码", "取消", "确认", new ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                phoneInput.setEnabled(true);
                StatisticsManager.reportState("VERIFY_SEND_DIALOG_CANCEL");
            }

            @Override
            public void onNegativeClick() {
                passportActivity.showVerifyCodeStep(phone, verifyTypeToConfirm);
                StatisticsManager.reportState("VERIFY_SEND_DIALOG_CONFIRM");
            }
        }, dialogView, true, true, null, -1, false, new DialogConfig() {
            @Override
            protected void onAfterApply(AlertController controller, View contentView) {
                super.onAfterApply(controller, contentView);
                TextView nbt = (TextView) contentView.findViewById(R.id.iknow_alert_dialog_button2);
                if (nbt != null) {
                    nbt.setTextColor(UserLoginFragment.this.getResources().getColor(R.color.common_gray_level_2));
                    nbt.setBackgroundResource(R.drawable.skin_common_alter_dialog_selector_nbt);
                }
            }
        });
        StatisticsManager.reportState("VERIFY_SEND_DIALOG_SHOW");
    }

    /**
     * Reads the SIM line number, drops a +86 prefix and every non-digit, and keeps at most 11
     * digits: "+86 138-1234-5678" becomes "13812345678". A missing permission is caught and leaves
     * the empty result. A null from the system is returned as it is, and the caller's isEmpty
     * check treats it as no number.
     */
    private String getLocalPhoneNumber(Context context) {
        String phoneNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telephonyManager.getLine1Number();
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = phoneNumber.replaceAll("\\+86\\s*", "");
                phoneNumber = phoneNumber.replaceAll("\\D", "");
                if (phoneNumber.length() > 11) {
                    phoneNumber = phoneNumber.substring(0, 11);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps the status callbacks from running against a view that is already
        // gone.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    public void showKeyboard() {
        // Focus is cleared and the keyboard request is posted to the input's queue so it runs
        // after the current pass. The activity check covers the fragment having been detached by
        // then.
        phoneInput.clearFocus();
        phoneInput.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    KeyboardUtils.showSoftInput(getActivity(), phoneInput);
                }
            }
        });
    }
}
