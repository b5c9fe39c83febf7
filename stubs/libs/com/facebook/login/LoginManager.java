/*
 * Stand-in for the Facebook SDK (no Facebook server answers here): only the members the app calls.
 *
 * Signing in shows no Facebook page: it signs in the account that the system property
 * "facebook.standin.account" gives, as the JSON object of its Graph fields, e.g.
 * {"id":"10001","first_name":"Ana","last_name":"Silva","email":"ana@example.com"}. Without the
 * property the user is taken to have cancelled; with one that is not a JSON object, the sign-in
 * fails. The answer comes on the main thread.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    public static final String ACCOUNT_PROPERTY = "facebook.standin.account";

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = this.callback;
        final String account = System.getProperty(ACCOUNT_PROPERTY);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (account == null || account.isEmpty()) {
                callback.onCancel();
                return;
            }
            try {
                AccessToken token = new AccessToken(new JSONObject(account));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } catch (JSONException e) {
                callback.onError(new FacebookException("Sign-in failed: " + e.getMessage()));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
