/*
 * Stand-in for the Facebook SDK (no Facebook server answers here): only the members the app calls.
 * The stand-in's login answers without an activity, so no activity result is ever its own.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** True when the result was the SDK's; always false in the stand-in. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
