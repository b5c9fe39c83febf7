package fr.zenberel.modules.common.utils;

import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs work off the main thread, or back on it.
 */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Runs the work on a background thread after delayMs. */
    public static void executeOnBackground(Runnable work, long delayMs) {
        BackgroundExecutor.execute(work, delayMs);
    }

    /** Runs the work on the main thread (posted, even from the main thread). */
    public static void executeOnUi(Runnable work) {
        MAIN.post(work);
    }
}
