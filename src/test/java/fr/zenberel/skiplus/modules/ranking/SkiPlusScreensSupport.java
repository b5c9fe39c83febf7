package fr.zenberel.skiplus.modules.ranking;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

/**
 * The Ski+ screens of the ranking and challenges, opened in the app as their callers open them, for the
 * Ski+ user 501 whose data the app synchronised from the stub backend.
 */
public final class SkiPlusScreensSupport {

    private SkiPlusScreensSupport() {
    }

    /** A fresh device where the user signed in (userId, 0: nobody); with sync, the Ski+ data synchronised. */
    public static Context device(int userId, boolean sync) throws Exception {
        StubBackend.start();
        DataStore.reset();
        for (Class<?> helper : new Class<?>[]{TrackingDBHelper.class, ConfigHelper.class}) {
            Field instance = helper.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        ConfigHelper.getInstance(context).setCurrentUserId(userId);
        if (sync) {
            boolean[] done = new boolean[1];
            Thread thread = new Thread(() -> {
                try {
                    new TrackingDBService(context).updateDatabase(() -> done[0] = true);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            thread.start();
            thread.join(30000);
            assertTrue(done[0]);
        }
        return context;
    }

    /** Starts the app and shows the screen in it, as the app's start shows a module's screen. */
    public static Fragment open(Fragment screen) {
        MainActivity_ activity = AppDriver.start();
        activity.showFragment(screen, 0);
        AppDriver.idle();
        return AppDriver.shown(activity);
    }

    /** The texts of each row of the list on screen, joined by spaces (visible text views only). */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.add(row.toString().trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            row.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
