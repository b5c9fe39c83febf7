/*
 * Stand-in for the Facebook SDK (no Facebook server answers here): only the members the app calls.
 */
package com.facebook.login;

import com.facebook.AccessToken;

/** Result of a successful sign-in. */
public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
