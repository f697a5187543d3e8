/*
 * Checks that the about screen shows its title, and that tapping a contact row puts that row's
 * value string on the system clipboard, which is read back through ClipboardManager's primary
 * clip.
 */
package com.beltetix.math.activity.about;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aContactRowCopiesItsTextToTheClipboard() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_title), ((TextView) about.findViewById(R.id.title_name)).getText().toString());

        about.findViewById(R.id.about_qq).performClick();

        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is compared, against the string resource the row shows.
        assertEquals(about.getString(R.string.about_qq_value), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
