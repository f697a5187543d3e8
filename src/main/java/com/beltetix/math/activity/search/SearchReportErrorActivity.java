/*
 * Lets the user pick one of three error reasons, the third opening a free-text field, and submits
 * it with the sid from the intent as an OcrErrorReport request. The checkbox listener keeps at
 * most one box checked and sets whether submit is enabled. The text watcher enables submit for the
 * third choice only once the text is non-blank. Submit clicks go through runThrottled, and both
 * success and network failure finish with RESULT_OK and an OUTPUT_IS_SUCCESS flag; closing
 * finishes without setting a result.
 */
package com.beltetix.math.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.KeyboardUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;

public class SearchReportErrorActivity extends TitleActivity implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static Intent createIntent(Context context, String sid) {
        Intent intent = new Intent(context, SearchReportErrorActivity.class);
        intent.putExtra("INPUT_SID", sid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.activity_search_report_error);
        setTitleBarVisible(false);
        readIntent();
        setLeftImageRes(R.drawable.search_report_error_close);
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            sid = intent.getStringExtra("INPUT_SID");
        }
    }

    private void initViews() {
        View closeImg = findViewById(R.id.search_report_error_close);
        closeImg.setOnClickListener(this);
        // Index 2 is the free-text option, and getSelectedReason and both listeners depend on that
        // order.
        options = new CheckBox[3];
        options[0] = (CheckBox) findViewById(R.id.search_report_error_check_1);
        options[1] = (CheckBox) findViewById(R.id.search_report_error_check_2);
        options[2] = (CheckBox) findViewById(R.id.search_report_error_check_3);
        for (CheckBox checkBox : options) {
            checkBox.setOnCheckedChangeListener(this);
        }
        errorEdit = (EditText) findViewById(R.id.search_report_error_edit);
        submitButton = (TextView) findViewById(R.id.search_report_error_ok);
        submitButton.setOnClickListener(this);
        errorEdit.addTextChangedListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each setChecked(false) on a checked box calls this listener again with isChecked false,
        // and that call disables submit. The enable in the else branch therefore has to run after
        // the loop to take effect.
        if (isChecked) {
            for (CheckBox checkBox : options) {
                if (checkBox != buttonView) {
                    checkBox.setChecked(false);
                }
            }
            // The field starts empty at this point, because every path that hides it also clears
            // it, so submit stays off until afterTextChanged sees non-blank text.
            if (buttonView == options[2]) {
                submitButton.setEnabled(false);
                errorEdit.setVisibility(View.VISIBLE);
                errorEdit.setEnabled(true);
                KeyboardUtils.showSoftInput(this, errorEdit);
            }
            else {
                submitButton.setEnabled(true);
                errorEdit.setEnabled(false);
                errorEdit.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged, but options[2] is already unchecked by
                // then, so the watcher leaves submit as this branch set it.
                errorEdit.setText("");
                KeyboardUtils.hideSoftInput(this);
            }
        }
        else {
            // Unchecking the only checked box leaves no reason selected, so submit must be off.
            submitButton.setEnabled(false);
            if (options[2] == buttonView) {
                errorEdit.setEnabled(false);
                errorEdit.setVisibility(View.GONE);
                errorEdit.setText("");
                KeyboardUtils.hideSoftInput(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_report_error_close:
                finish();
                break;
            case R.id.search_report_error_ok:
                // The throttled callback ignores its result and simply runs submitReport.
                runThrottled(new Callback(){
                    @Override
                    public void callback(Object result) {
                        submitReport();
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check is on trimmed text, as getSelectedReason sends it.
        if (options[2].isChecked()) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                submitButton.setEnabled(false);
            }
            else {
                submitButton.setEnabled(true);
            }
        }
    }

    private String getSelectedReason() {
        if (!options[2].isChecked()) {
            // The loop stops before the last box because the else branch handles it. With no box
            // checked, the method returns an empty string and submitReport sends nothing.
            for (int i = 0; i < options.length - 1; i++) {
                if (options[i].isChecked()) {
                    return options[i].getText().toString().trim();
                }
            }
        }
        else {
            return errorEdit.getText().toString().trim();
        }
        return "";
    }

    void submitReport() {
        // An empty sid or empty reason returns silently, with no dialog and no result set.
        if (!TextUtils.isEmpty(sid)) {
            String reason = getSelectedReason();
            if (!TextUtils.isEmpty(reason)) {
                // The waiting dialog is dismissed in both listeners before the activity finishes.
                getLoadingDialog().showWaitingDialog(this, getString(R.string.common_loading));
                Net.request(
                        this,
                        com.beltetix.math.common.net.model.v1.OcrErrorReport.Input.buildInput(
                                sid,
                                reason),
                        new ResponseListener<com.beltetix.math.common.net.model.v1.OcrErrorReport>() {
                            @Override
                            public void onResponse(com.beltetix.math.common.net.model.v1.OcrErrorReport response) {
                                handleSuccess(response);
                            }

                            public void handleSuccess(com.beltetix.math.common.net.model.v1.OcrErrorReport response) {
                                getLoadingDialog().dismissWaitingDialog();
                                // Success and failure both finish through finishWithResult, and
                                // the caller tells them apart only by the boolean flag.
                                finishWithResult(true);
                            }
                        },
                        new ErrorListener() {
                            @Override
                            public void onErrorResponse(NetException error) {
                                getLoadingDialog().dismissWaitingDialog();
                                finishWithResult(false);
                            }
                        });
            }
        }
    }

    void finishWithResult(boolean success) {
        Intent intent = new Intent();
        intent.putExtra("OUTPUT_IS_SUCCESS", success);
        // SearchPicActivity reads the flag only when the result code is RESULT_OK and the data is
        // non-null.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Comes from INPUT_SID and may be null when the intent lacks it, which makes submitReport do
     * nothing.
     */
    String sid;
    CheckBox[] options;
    EditText errorEdit;
    TextView submitButton;
}
