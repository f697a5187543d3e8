package com.jztyzybs.math.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * What the API server stand-in keeps while it runs: users, their sessions, and uploaded pictures.
 */
public class Store {
    public static class User {
        public long uid;
        public String phone;
        /** As the app sends it (already hashed on the device); empty until a password is set. */
        public String password = "";
        public String uname;
        /** 0 unknown, 1 male, 2 female. */
        public int sex;
        /** The pid of the uploaded avatar, or "". */
        public String avatar = "";
        /** Whether the user has not yet been seen by /maths/user/userinfo. */
        public boolean isNew = true;
    }

    public static class Upload {
        public final String pid;
        public final byte[] data;
        public final int width;
        public final int height;

        Upload(String pid, byte[] data, int width, int height) {
            this.pid = pid;
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> sessions = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private long nextUid = 10001;

    public synchronized User user(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized User createUser(String phone) {
        User user = new User();
        user.uid = nextUid++;
        user.phone = phone;
        user.uname = "用户" + phone.substring(phone.length() - 4);
        usersByPhone.put(phone, user);
        return user;
    }

    /** Starts a session for the user and returns its token (the ZYBUSS cookie value). */
    public synchronized String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    public synchronized User userOfSession(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized Upload saveUpload(byte[] data, int width, int height) {
        Upload upload = new Upload(UUID.randomUUID().toString().replace("-", ""), data, width, height);
        uploads.put(upload.pid, upload);
        return upload;
    }

    public synchronized Upload upload(String pid) {
        return uploads.get(pid);
    }
}
