/*
 * Drives the phone-first login of UserPassportActivity2. After the phone is typed and next is
 * pressed, a registered phone leads to a password page. A new phone leads to a confirmation dialog
 * and then to an SMS code page, which logs in and starts RegisterUserSetPasswordActivity for
 * result. The new-phone case finishes that screen too and then asks the server for the phone's
 * status. setUp captures System.out before the activity exists so printed SMS codes can be read.
 * tearDown restores System.out and logs out.
 */
package com.beltetix.math.activity.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.common.net.model.v1.SessionCheckPhoneStatus;
import com.beltetix.math.user.LoginManager;
import com.dradenor.lib.IdResources;
import com.jztyzybs.math.R;
import com.jztyzybs.math.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserPassportActivity2Test {
    private ApiServer server;
    private UserPassportActivity2 activity;

    @Before
    public void setUp() throws Exception {
        PassportTestSupport.captureSmsCodes();
        server = SearchTestSupport.startServer();
        activity = Robolectric.buildActivity(UserPassportActivity2.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        PassportTestSupport.release();
    }

    /**
     * Typing the phone and pressing next starts the phone status lookup that decides which page
     * comes next.
     */
    private void enterPhone(String phone) {
        ((EditText) activity.findViewById(R.id.pfl_input)).setText(phone);
        activity.findViewById(R.id.pfl_next).performClick();
    }

    /**
     * Returns null until the latest dialog exists and is showing, which lets waitFor poll it. The
     * button taken is the dialog's second button from IdResources.
     */
    private static View confirmButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(IdResources.iknow_alert_dialog_button2);
    }

    @Test
    public void aPhoneWithAPasswordLogsInWithIt() throws Exception {
        PassportTestSupport.register("13800000001", "secret1");
        enterPhone("13800000001");
        // The password field exists only after the lookup has answered and the password page is in
        // place, so its presence is what the test polls.
        SearchTestSupport.waitFor(() -> activity.findViewById(R.id.ppf_password) != null);

        ((EditText) activity.findViewById(R.id.ppf_password)).setText("secret1");
        activity.findViewById(R.id.ppf_login).performClick();
        SearchTestSupport.waitFor(activity::isFinishing);

        // The password path finishes with result code 202.
        assertEquals(202, shadowOf(activity).getResultCode());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("13800000001", LoginManager.getInstance().getUser().phone);
    }

    @Test
    public void aNewPhoneRegistersWithAnSmsCodeAndThenSetsItsPassword() throws Exception {
        enterPhone("13800000002");
        // A phone with no account first asks for confirmation before any code is sent.
        SearchTestSupport.waitFor(() -> confirmButton() != null);
        confirmButton().performClick();
        // The wait ends when the server prints a code for this phone.
        SearchTestSupport.waitFor(() -> PassportTestSupport.smsCode("13800000002") != null);

        String code = PassportTestSupport.smsCode("13800000002");
        ((EditText) activity.findViewById(R.id.pvf_code)).setText(code);
        activity.findViewById(R.id.pvf_login).performClick();
        // peek leaves the started intent in place, so getNextStartedActivityForResult below can
        // still take it.
        SearchTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertTrue(LoginManager.getInstance().isLoggedIn());
        Intent setPassword = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RegisterUserSetPasswordActivity.class.getName(), setPassword.getComponent().getClassName());
        // The set-password screen is built from the exact intent the code page started, so it sees
        // the same extras.
        RegisterUserSetPasswordActivity next = Robolectric.buildActivity(RegisterUserSetPasswordActivity.class, setPassword).setup().get();
        ((EditText) next.findViewById(R.id.et_password)).setText("secret2");
        ((EditText) next.findViewById(R.id.et_password_again)).setText("secret2");
        next.findViewById(R.id.btn_complete).performClick();
        SearchTestSupport.waitFor(next::isFinishing);

        SessionCheckPhoneStatus status = SearchTestSupport.request(SessionCheckPhoneStatus.Input.buildInput("13800000002"));
        // After the password is set, the server reports loginType 2 for the phone.
        assertEquals(2, status.loginType);
        // The SMS code the user typed travels to the set-password screen as INPUT_VERIFY_CODE.
        assertEquals(code, setPassword.getStringExtra("INPUT_VERIFY_CODE"));
    }
}
