/*
 * Robolectric test that writes a generated sheet image into the app's cache directory, opens the
 * share screen on that file and taps the QQ target. The expected result is a toast saying that no
 * QQ client is available.
 */
package com.beltetix.math.activity.share;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.beltetix.math.activity.search.SearchTestSupport;
import com.dradenor.lib.IdResources;
import com.jztyzybs.math.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Reads the text of the newest toast. Idling the main looper first runs any work that has been
     * posted, so a toast shown through a handler is already there. The text comes from the message
     * view of the custom toast layout, not from the toast's own text.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(IdResources.common_toast_message)).getText().toString();
    }

    @Test
    public void thePictureGoesToQqOrTheUserHearsWhyNot() throws Exception {
        // The picture must exist on disk before the intent is built, because createIntent receives
        // only its path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "result.png");
        Files.write(picture.toPath(), SearchTestSupport.sheet("3+4=7"));
        Intent intent = ShareActivity.createIntent(RuntimeEnvironment.getApplication(), picture.getPath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        activity.findViewById(R.id.share_qq).performClick();
        assertEquals("没有可用的QQ客户端", toast());
    }
}
