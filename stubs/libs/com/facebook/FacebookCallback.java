/*
 * Stand-in for the Facebook SDK (no Facebook server answers here): only the members the app calls,
 * written from the app's calls. See com.facebook.login.LoginManager for how it signs in.
 */
package com.facebook;

/** Result of a Facebook operation. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
