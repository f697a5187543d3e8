/*
 * Shares a web page through ShareHelper with external storage reported as mounted. The share must
 * create the params' image file and show a sheet titled with the common share string. Tapping QQ
 * must report through the custom toast that no QQ client is available. Tapping Weibo must report
 * that the Weibo share failed. The same params object is reused for the second share, with Weibo
 * text added.
 */
package com.beltetix.math.utils.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.dradenor.lib.IdResources;
import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void aWebPageIsSharedFromTheSheetWithTheAppIconAsItsPictureToQqAndWeibo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareParams params = new ShareParams().setActivity(activity).setTitle("口算练习").setText("一起来练口算")
                .setUrl("http://www.mathhelper.example/practice").setChannel(ShareChannel.SHARE_NG);
        new ShareHelper().share(params);

        // With storage mounted, the share writes params.imageFile before the sheet is used.
        assertTrue(params.imageFile.exists());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.common_share_share),
                ((TextView) sheet.findViewById(IdResources.iknow_alert_dialog_title_text)).getText().toString());
        sheet.findViewById(R.id.common_share_ll_qq_friend).performClick();
        // Idling the main looper runs the posted toast before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("没有可用的QQ客户端",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(IdResources.common_toast_message)).getText().toString());

        // setWeiboText returns the same params object, so the second share keeps the title, URL,
        // channel and image file.
        new ShareHelper().share(params.setWeiboText("口算练习\n一起来练口算"));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_share_ll_sina_weibo).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享微博失败",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(IdResources.common_toast_message)).getText().toString());
    }
}
