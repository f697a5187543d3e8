/*
 * Checks the click order of CustomDialogButton. With dismiss-on-click turned on and a dismiss
 * callback set, one performClick must dismiss the dialog before the caller's OnClickListener runs.
 * The listener proves the order by recording isShowing as false.
 */
package com.baidu.homework.common.ui.dialog.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogButtonTest {

    @Test
    public void aClickDismissesTheDialogBeforeTheCallersListenerRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Dialog dialog = new Dialog(activity);
        CustomDialogButton button = new CustomDialogButton(activity);
        dialog.setContentView(button);
        dialog.show();
        button.setDismissOnClick(true);
        // The callback is the dialog's own dismiss method, so running it closes the dialog shown
        // above.
        button.setDismissCallback(dialog::dismiss);
        final List<Boolean> showingOnClick = new ArrayList<>();
        button.setOnClickListener(v -> showingOnClick.add(dialog.isShowing()));

        button.performClick();

        assertFalse(dialog.isShowing());
        // A single false entry means the listener ran once, and only after the dialog was already
        // closed.
        assertEquals(Arrays.asList(false), showingOnClick);
    }
}
