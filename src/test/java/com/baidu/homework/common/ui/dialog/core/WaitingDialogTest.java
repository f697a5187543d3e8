/*
 * Confirms that the fixed ids in LayoutResources and IdResources match the app's generated R ids
 * for the waiting dialog's layout and message view. It then shows a WaitingDialog and checks its
 * message text. setMessage must leave the text unchanged for an empty string and replace it for a
 * non-empty one, and dismiss must hide the dialog.
 */
package com.baidu.homework.common.ui.dialog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dradenor.lib.IdResources;
import com.dradenor.lib.LayoutResources;
import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WaitingDialogTest {

    @Test
    public void showsMessageFromPinnedLayoutAndIgnoresEmptyUpdates() {
        // the library's fixed ids are the ones aapt gives the resources
        assertEquals(R.layout.common_alert_dialog_waiting, LayoutResources.common_alert_dialog_waiting);
        // If these ids differed, findViewById with IdResources below would return null.
        assertEquals(R.id.iknow_alert_dialog_waiting_message, IdResources.iknow_alert_dialog_waiting_message);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shown with null as the second argument; the factory returns the dialog so that the test
        // can reach its views.
        WaitingDialog dialog = WaitingDialog.showWaitingDialog(activity, null, "正在检查");
        // Idled so that any work the show posted has run before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(IdResources.iknow_alert_dialog_waiting_message);
        assertEquals("正在检查", message.getText().toString());

        // An empty string is ignored, and the earlier message stays.
        dialog.setMessage("");
        assertEquals("正在检查", message.getText().toString());
        dialog.setMessage("上传中");
        assertEquals("上传中", message.getText().toString());

        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
