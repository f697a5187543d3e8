/*
 * Covers both ways ModifyPasswordActivity sets a password for a phone that setUp registered with
 * secret1. In forget mode the user sends and types an SMS code. In change mode the old password
 * arrives as an extra. Each test expects RESULT_OK and then requests a password login with the new
 * password. SMS codes are parsed from System.out, which setUp redirects, and tearDown restores it
 * and clears the login state.
 */
package com.beltetix.math.activity.passport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.beltetix.math.activity.search.SearchTestSupport;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Capturing starts before register, because register reads the registration SMS code from
        // the printed output.
        PassportTestSupport.captureSmsCodes();
        server = SearchTestSupport.startServer();
        PassportTestSupport.register("13800000003", "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
        PassportTestSupport.release();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        Intent intent = ModifyPasswordActivity.createForgetIntent(RuntimeEnvironment.getApplication(), "13800000003");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        // smsCode returns the last printed code for the phone, which here is the registration
        // code, so the wait below ends only once a newer code has been printed.
        String oldCode = PassportTestSupport.smsCode("13800000003");
        activity.findViewById(R.id.pmp_send_code).performClick();
        SearchTestSupport.waitFor(() -> !oldCode.equals(PassportTestSupport.smsCode("13800000003")));

        // The code read here is the one sent by the click above, since it is now the last match.
        type(activity, R.id.pmp_code_input, PassportTestSupport.smsCode("13800000003"));
        type(activity, R.id.pmp_new_password_input, "secret9");
        activity.findViewById(R.id.pmp_submit).performClick();
        // Finishing is the sign that the reset request has completed.
        SearchTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new password is handed back to the caller under OUTPUT_PASSWORD.
        assertEquals("secret9", shadowOf(activity).getResultIntent().getStringExtra("OUTPUT_PASSWORD"));
        PassportTestSupport.passwordLogin("13800000003", "secret9");
    }

    @Test
    public void aPasswordIsChangedWithTheOldOne() throws Exception {
        // The old password is supplied as the OLD_PASSWORD extra, so this path types no SMS code.
        Intent intent = ModifyPasswordActivity.createIntent(RuntimeEnvironment.getApplication())
                .putExtra("OLD_PASSWORD", "secret1");
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        // In this mode the phone is typed into the form rather than passed in the intent.
        type(activity, R.id.pmp_phone_input, "13800000003");
        type(activity, R.id.pmp_new_password_input, "secret8");
        activity.findViewById(R.id.pmp_submit).performClick();
        SearchTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PassportTestSupport.passwordLogin("13800000003", "secret8");
    }
}
