/*
 * Stand-in for the Facebook SDK (no Facebook server answers here): only the members the app calls.
 */
package com.facebook;

/** Error of a Graph request. */
public class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
