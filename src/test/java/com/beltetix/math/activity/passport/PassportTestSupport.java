package com.beltetix.math.activity.passport;

import com.baidu.homework.common.storage.Encryptor;
import com.beltetix.math.activity.search.SearchTestSupport;
import com.beltetix.math.common.net.model.v1.Sessionlogin;
import com.beltetix.math.common.net.model.v1.Sessionpasswordset;
import com.beltetix.math.common.net.model.v1.Sessionpasswordtoken;
import com.beltetix.math.user.LoginManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the SMS codes the API server stand-in prints, and makes users through the app's models.
 */
public class PassportTestSupport {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static PrintStream stdout;

    public static void captureSmsCodes() {
        stdout = System.out;
        printed.reset();
        System.setOut(new PrintStream(printed, true));
    }

    /** Also logs out: the library keeps each preference file open across tests. */
    public static void release() {
        System.setOut(stdout);
        LoginManager.getInstance().clearLoginState(false);
    }

    /** The last code sent to the phone, or null. */
    public static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(printed.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    public static void register(String phone, String password) throws Exception {
        SearchTestSupport.request(Sessionpasswordtoken.Input.buildInput(phone, 1));
        SearchTestSupport.request(Sessionpasswordset.Input.buildInput(phone, encrypt(password), smsCode(phone), "", 1, 1));
    }

    public static Sessionlogin passwordLogin(String phone, String password) throws Exception {
        return SearchTestSupport.request(Sessionlogin.Input.buildInput(phone, encrypt(password)));
    }

    /** Registers and logs in as the app does after a password login. */
    public static void loggedIn(String phone, String password) throws Exception {
        register(phone, password);
        final AtomicReference<Boolean> done = new AtomicReference<>();
        LoginManager.getInstance().login(RuntimeEnvironment.getApplication(), passwordLogin(phone, password).zybuss,
                success -> done.set(success));
        SearchTestSupport.waitFor(() -> done.get() != null);
    }

    public static String encrypt(String password) {
        return Encryptor.encrypt(Encryptor.encrypt(password));
    }
}
