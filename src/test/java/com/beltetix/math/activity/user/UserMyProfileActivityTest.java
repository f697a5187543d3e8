/*
 * Exercises the profile screen of a logged-in user against a local API server. The setup order
 * matters: SMS codes are captured first, then the server starts, then the account is logged in,
 * and only then is the activity built. Teardown stops the server and releases the passport
 * helpers. Each case changes one field through the screen's own dialogs or result handling and
 * polls LoginManager until the local user reflects the change. It then fetches the server's copy
 * to confirm that the change was stored there too.
 */
package com.beltetix.math.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.sapi2.social.config.Sex;
import com.beltetix.math.activity.passport.PassportSession;
import com.beltetix.math.activity.passport.PassportTestSupport;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.common.net.model.v1.UserInfo;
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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserMyProfileActivityTest {
    private ApiServer server;
    private UserMyProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        PassportTestSupport.captureSmsCodes();
        server = SearchTestSupport.startServer();
        // The account is signed in before the activity is created, so the screen shows this
        // account's data as soon as it is set up.
        PassportTestSupport.loggedIn("13800000004", "secret1");
        activity = Robolectric.buildActivity(UserMyProfileActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        PassportTestSupport.release();
    }

    /**
     * Fetches the user record that the server now holds, through a request separate from the
     * screen. The checks therefore compare against stored state rather than what the screen shows.
     */
    private static UserInfo.User serverUser() throws Exception {
        UserInfo info = SearchTestSupport.request(UserInfo.Input.buildInput());
        return info.user;
    }

    /**
     * Depth-first search of a view tree for the first ListView. It returns the view itself when
     * that view is a list. Otherwise it recurses into a ViewGroup's children in order and returns
     * the first match, or null if there is none. It is used to reach the sex picker's list without
     * knowing its id.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void theNicknameIsCheckedAndSaved() throws Exception {
        // The default nickname ends in the last four digits of the phone number used at login:
        // 13800000004 gives 用户0004.
        assertEquals("用户0004", activity.nicknameView.getText().toString());
        activity.onItemClick(R.string.user_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.user_et_nickname_input);
        input.setText("王老师");
        // The first name is refused. After the confirm click and a looper idle, the dialog's
        // prompt shows the not-allowed message, and the same dialog is used again for the second
        // try.
        dialog.findViewById(IdResources.iknow_alert_dialog_button2).performClick();
        ShadowLooper.idleMainLooper();
        TextView prompt = dialog.findViewById(R.id.user_tv_nickname_promopt);
        assertEquals(activity.getString(R.string.user_nickname_input_not_allowed), prompt.getText().toString());

        input.setText("小明");
        dialog.findViewById(IdResources.iknow_alert_dialog_button2).performClick();
        // Saving goes through the server, so the test polls until LoginManager holds the new name
        // before it checks the view and the server.
        SearchTestSupport.waitFor(() -> "小明".equals(LoginManager.getInstance().getUser().uname));
        assertEquals("小明", activity.nicknameView.getText().toString());
        assertEquals("小明", serverUser().uname);
    }

    @Test
    public void theChosenSexIsSaved() throws Exception {
        activity.onItemClick(R.string.user_sex);
        // Clicks position 1 of the picker list. The assertions below expect that position to be
        // FEMALE.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        SearchTestSupport.waitFor(() -> LoginManager.getInstance().getUser().sex == Sex.FEMALE);

        assertEquals(Sex.FEMALE, serverUser().sex);
    }

    @Test
    public void aCroppedPictureBecomesTheAvatar() throws Exception {
        byte[] picture = SearchTestSupport.sheet("1+1=2");
        // Simulates the crop screen coming back with request code 1002 and the image bytes under
        // RESULT_DATA_IMAGE_DATA. The avatar field becomes non-empty once the upload is done.
        activity.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("RESULT_DATA_IMAGE_DATA", picture));
        SearchTestSupport.waitFor(() -> !LoginManager.getInstance().getUser().avatar.isEmpty());

        String pid = LoginManager.getInstance().getUser().avatar;
        assertEquals(pid, serverUser().avatar);
        // The avatar value is the id of the uploaded picture. The bytes the server stored under
        // that id must match the bytes handed in exactly.
        assertArrayEquals(picture, server.store.upload(pid).data);
    }

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() throws Exception {
        // The token is read before logout, because the server lookup below still needs it after
        // the session is gone.
        String token = PassportSession.getInstance().getToken();
        activity.findViewById(R.id.uapl_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(IdResources.iknow_alert_dialog_button2).performClick();
        // The wait ends when the server no longer maps the token to a user. At that point the
        // local login state is empty and the screen is closing.
        SearchTestSupport.waitFor(() -> server.store.userOfSession(token) == null);

        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(null, LoginManager.getInstance().getUser());
        assertTrue(activity.isFinishing());
    }
}
