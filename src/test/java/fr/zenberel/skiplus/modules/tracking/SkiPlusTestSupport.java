package fr.zenberel.skiplus.modules.tracking;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPassManager;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.User;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

/** Set-up of the Ski+ data tests: the stub backend with its checked-in data, and a fresh device for each test. */
final class SkiPlusTestSupport {

    private SkiPlusTestSupport() {
    }

    /** Each test has its own app folder, so the process-wide helpers must not keep the previous test's. */
    static Context freshDevice() throws Exception {
        StubBackend.start();
        DataStore.reset();
        for (Class<?> helper : new Class<?>[]{TrackingDBHelper.class, ConfigHelper.class}) {
            Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        SkiPassManager.resetSharedInstance(context);
        return context;
    }

    /** The Ski+ user stored and made current, as the sign-in's caller does. */
    static User signedIn(Context context, int id) {
        User user = new User();
        user.setId(id);
        user.setEmail("jane.doe@mail.example");
        TrackingDBHelper.getInstance(context).addUser(user);
        UserHelper.setCurrentUserId(id, context);
        return UserHelper.getCurrentUser(context);
    }

    /** Runs the work on a thread of its own, as its callers do (network calls stay off the main thread). */
    static void inBackground(ThrowingRunnable work) throws Exception {
        Exception[] failure = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        thread.start();
        thread.join(30000);
        if (failure[0] != null) throw failure[0];
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }
}
