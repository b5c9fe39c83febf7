/*
 * Stand-in for the Facebook SDK (no Facebook server answers here): only the members the app calls.
 * The token carries the stand-in account it was made for, so that GraphRequest can answer /me.
 */
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken current;

    private final JSONObject account;

    public AccessToken(JSONObject account) {
        this.account = account;
    }

    JSONObject getAccount() {
        return account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
