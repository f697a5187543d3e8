/*
 * Drives the upload screen against a local API server that is started before each test and stopped
 * after it. Each case builds the screen from a generated sheet image and polls until the
 * background check settles. A sheet with two expressions must forward to the result screen with
 * its evaluation. A sheet with no expressions must show the not-oral-calculation view and keep the
 * screen open. Backing out while the upload is running must start no screen at all.
 */
package com.beltetix.math.activity.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beltetix.math.activity.search.SearchPicActivity;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Every case talks to this server, so it must be running before any activity is created
        // and its upload begins.
        server = SearchTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the upload screen for the given image bytes and takes it through create, start and
     * resume. The remaining createIntent arguments are the same for every case.
     */
    private UploadActivity upload(byte[] sheet) throws Exception {
        Intent intent = UploadActivity.createIntent(RuntimeEnvironment.getApplication(), sheet, 2, 0, 0);
        return Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
    }

    @Test
    public void checkedSheetOpensTheResultWithOneMarkedBoxPerExpression() throws Exception {
        final UploadActivity activity = upload(SearchTestSupport.sheet("12+7=19", "25-9=14"));
        // The check runs off the main thread, so the test waits until the activity finishes itself
        // before it reads what was started.
        SearchTestSupport.waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchPicActivity.class.getName(), next.getComponent().getClassName());
        OcrOralCalcEvaluate data = (OcrOralCalcEvaluate) next.getSerializableExtra("INPUT_IMAGE_CALC_DATA");
        // There is one area per expression. The first expression (12+7=19) carries type 0. The
        // second gives 14 where 25-9 is 16, and it carries a nonzero type. One right out of two
        // gives the 50.0 rate, compared within 0.01.
        assertEquals(2, data.expAreas.size());
        assertEquals(0, data.expAreas.get(0).expType);
        assertNotEquals(0, data.expAreas.get(1).expType);
        assertEquals(50.0, data.evaluateStat.correctRate, 0.01);
    }

    @Test
    public void sheetWithoutExpressionsShowsTheNotOralCalculationPageAndStays() throws Exception {
        final UploadActivity activity = upload(SearchTestSupport.sheet());
        // Polls until the container view exists. It appears only after the asynchronous check has
        // returned.
        SearchTestSupport.waitFor(() -> activity.findViewById(R.id.eno_container) != null);

        assertNotNull(activity.findViewById(R.id.eno_container));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingWithBackWhileTheSheetUploadsOpensNoResult() throws Exception {
        Intent intent = UploadActivity.createIntent(RuntimeEnvironment.getApplication(), SearchTestSupport.sheet("12+7=19"), 2, 0, 0);
        ActivityController<UploadActivity> controller = Robolectric.buildActivity(UploadActivity.class, intent).setup();
        // Back is pressed while the upload is still in flight. The controller then takes the
        // activity through pause, stop and destroy.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Gives the check time to come back before looking for a started screen.
        Thread.sleep(3000);
        // Running the queued main-thread work delivers any late callback. A result screen started
        // by that callback would then be caught by the assertion below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
