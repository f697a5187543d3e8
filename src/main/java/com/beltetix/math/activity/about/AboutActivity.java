/*
 * About screen showing the app name with its version, and letting the user copy contact strings.
 * The two contact views share one click listener: each click copies the string stored in the
 * clicked view's tag. Only a successful copy shows a toast and reports a statistics event named
 * for that view.
 */
package com.beltetix.math.activity.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.utils.ClipboardUtil;

public class AboutActivity extends TitleActivity implements View.OnClickListener {
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_about);
        initTitleBar();
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " " + BaseApplication.getVersionName());
        findViewById(R.id.about_weixin).setOnClickListener(this);
        findViewById(R.id.about_qq).setOnClickListener(this);
    }

    private void initTitleBar() {
        // The title bar views come from TitleActivity.setContentView, so this runs after it; the
        // divider under the title is hidden.
        setTitleLineVisible(false);
        setTitleRes(R.string.about_title);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_qq:
                // In both branches the tag must be a String, since it is cast directly, and a
                // failed copy shows nothing and reports nothing.
                if (ClipboardUtil.copyToClipboard((String) view.getTag())) {
                    CommonDialogHelper.showToast(getText(R.string.about_copy_to_clipboard_toast));
                    StatisticsManager.reportState("ABOUT_QQ_CLICK");
                    return;
                }
                return;
            case R.id.about_weixin:
                if (ClipboardUtil.copyToClipboard((String) view.getTag())) {
                    CommonDialogHelper.showToast(getText(R.string.about_copy_to_clipboard_toast));
                    StatisticsManager.reportState("ABOUT_WEIXIN_CLICK");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
