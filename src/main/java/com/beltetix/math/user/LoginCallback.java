package com.beltetix.math.user;

/**
 * Told whether a login, from the session token to the cached user, went through.
 */
public interface LoginCallback {
    void onLoginStateChanged(boolean success);
}
