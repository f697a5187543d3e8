package com.jztyzybs.math.server;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Passport, profile, uploads, unread counts, the app's newest version, anti-spam token and HTTP DNS
 * of the API server stand-in.
 * SMS codes are not sent: each is printed to stdout.
 */
class PassportApi {
    static final int WRONG_CODE = 20001;
    static final int WRONG_PASSWORD = 20002;
    static final int NO_SUCH_USER = 20003;
    static final long CODE_VALID_MS = TimeUnit.MINUTES.toMillis(10);
    static final int DNS_TTL = 600;

    static class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static void register(ApiServer server) {
        Store store = server.store;
        Map<String, SmsCode> codes = new ConcurrentHashMap<>();
        Random random = new Random();

        server.api("/session/submit/checkphone", call -> {
            Store.User user = store.user(phone(call));
            return Collections.singletonMap("loginType", user == null ? 1 : user.password.isEmpty() ? 3 : 2);
        });
        server.api("/session/submit/passwordtoken", call -> {
            String phone = phone(call);
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, new SmsCode(code, System.currentTimeMillis() + CODE_VALID_MS));
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        server.api("/session/submit/passwordset", call -> {
            String phone = phone(call);
            String password = call.param("password");
            if (password.isEmpty()) {
                throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "密码不能为空");
            }
            Store.User user = store.user(phone);
            String oldPassword = call.param("oldpassword", "");
            if (!oldPassword.isEmpty()) {
                if (user == null || !user.password.equals(oldPassword)) {
                    throw new ApiServer.ApiError(WRONG_PASSWORD, "原密码错误");
                }
            } else {
                checkCode(codes, phone, call.param("randtoken", ""));
                if (user == null) {
                    if (call.intParam("register", 0) != 1) {
                        throw new ApiServer.ApiError(NO_SUCH_USER, "该手机号未注册");
                    }
                    user = store.createUser(phone);
                }
            }
            user.password = password;
            return null;
        });
        server.api("/session/submit/login", call -> {
            Store.User user = store.user(phone(call));
            if (user == null) {
                throw new ApiServer.ApiError(NO_SUCH_USER, "该手机号未注册");
            }
            if (user.password.isEmpty() || !user.password.equals(call.param("password"))) {
                throw new ApiServer.ApiError(WRONG_PASSWORD, "手机号或密码错误");
            }
            return Collections.singletonMap("zybuss", store.login(user));
        });
        server.api("/session/submit/vcodelogin", call -> {
            String phone = phone(call);
            checkCode(codes, phone, call.param("vcode"));
            Store.User user = store.user(phone);
            return Collections.singletonMap("zybuss", store.login(user != null ? user : store.createUser(phone)));
        });
        server.api("/session/submit/logout", call -> {
            store.logout(call.session);
            return null;
        });

        server.api("/maths/user/userinfo", call -> {
            Store.User user = call.requireUser();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", user.uid);
            info.put("phone", user.phone);
            info.put("avatar", user.avatar);
            info.put("uname", user.uname);
            info.put("sex", user.sex);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isNew", user.isNew ? 1 : 0);
            data.put("ssw", 0);
            data.put("user", info);
            user.isNew = false;
            return data;
        });
        server.api("/maths/user/nameupdate", call -> {
            Store.User user = call.requireUser();
            String uname = call.param("uname").trim();
            if (uname.isEmpty()) {
                throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "昵称不能为空");
            }
            user.uname = uname;
            return null;
        });
        server.api("/maths/user/sexupdate", call -> {
            Store.User user = call.requireUser();
            user.sex = sex(call.param("sex"));
            return null;
        });
        server.api("/maths/user/avatarupdate", call -> {
            Store.User user = call.requireUser();
            String pid = call.param("pid");
            if (store.upload(pid) == null) {
                throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "图片不存在");
            }
            user.avatar = pid;
            return null;
        });

        server.api("/maths/image/fileupload", call -> {
            call.param("type");
            BufferedImage image = OcrApi.image(call);
            Store.Upload upload = store.saveUpload(call.files.get("image"), image.getWidth(), image.getHeight());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("pid", upload.pid);
            answer.put("width", upload.width);
            answer.put("height", upload.height);
            return answer;
        });
        server.page("/image/", call -> {
            Store.Upload upload = store.upload(call.path.substring("/image/".length()));
            if (upload == null) {
                return null;
            }
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(upload.data));
            return new ApiServer.Content(type != null ? type : "application/octet-stream", upload.data);
        });

        // Nothing here keeps subscriptions or messages, so there is never an unread one.
        server.api("/practice/user/unread", call ->
                Collections.singletonMap("unread", Collections.singletonMap("subscribe", 0)));

        // The newest app version, read from data/update.json at each call: editing the file changes
        // what a running server offers. The package itself is not served.
        server.api("/maths/app/update", call -> {
            JsonObject newest = DictationApi.read(server, "update.json", JsonObject.class);
            newest.addProperty("downloadUrl", call.baseUrl() + newest.get("downloadUrl").getAsString());
            return newest;
        });

        server.api("/napi/user/antispam", call -> {
            call.param("data");
            return Collections.singletonMap("data", UUID.randomUUID().toString().replace("-", ""));
        });
        server.api("/napi/api/host", call -> {
            Map<String, Object> hosts = new LinkedHashMap<>();
            for (String host : call.param("host").split(";")) {
                if (!host.trim().isEmpty()) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("ips", new String[]{"127.0.0.1"});
                    entry.put("ttl", DNS_TTL);
                    hosts.put(host.trim(), entry);
                }
            }
            return hosts;
        });
    }

    private static String phone(ApiServer.Call call) throws ApiServer.ApiError {
        String phone = call.param("phone").replace(" ", "");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "手机号不符合规范");
        }
        return phone;
    }

    private static void checkCode(Map<String, SmsCode> codes, String phone, String code) throws ApiServer.ApiError {
        SmsCode sent = codes.get(phone);
        if (sent == null || sent.expires < System.currentTimeMillis() || !sent.code.equals(code.trim())) {
            throw new ApiServer.ApiError(WRONG_CODE, "验证码错误或已过期");
        }
    }

    /** The app sends its Sex value either as the sex type (0 unknown, 1 male, 2 female) or by name. */
    private static int sex(String value) throws ApiServer.ApiError {
        String[] names = {"UNKNOWN", "MALE", "FEMALE"};
        for (int i = 0; i < names.length; i++) {
            if (value.trim().equals(String.valueOf(i)) || value.trim().equalsIgnoreCase(names[i])) {
                return i;
            }
        }
        throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "参数错误 sex");
    }
}
