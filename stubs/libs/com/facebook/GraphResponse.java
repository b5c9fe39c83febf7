/*
 * Stand-in for the Facebook SDK (no Facebook server answers here): only the members the app calls.
 */
package com.facebook;

/** Answer of a Graph request: its JSON text, or an error. */
public class GraphResponse {
    private final String rawResponse;
    private final FacebookRequestError error;

    GraphResponse(String rawResponse, FacebookRequestError error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
