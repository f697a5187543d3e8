package com.beltetix.math.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.beltetix.math.activity.about.AboutActivity;
import com.beltetix.math.activity.web.WebActivity;
import com.jztyzybs.math.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private IndexActivity index;

    @Before
    public void setUp() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    @Test
    public void theHelpButtonOpensTheUsingHelpPage() {
        index.findViewById(R.id.fi_help_img).performClick();

        Intent page = shadowOf(index).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.app.example/usingHelp/index.html", page.getStringExtra("INPUT_URL"));
    }

    @Test
    public void theDrawersAboutItemOpensAbout() {
        index.findViewById(R.id.id_about).performClick();

        assertEquals(AboutActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(index.isFinishing());

        index.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(index.isFinishing());
    }
}
