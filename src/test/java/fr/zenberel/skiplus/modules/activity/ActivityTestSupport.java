package fr.zenberel.skiplus.modules.activity;

import static fr.zenberel.skiplus.modules.tracking.TrackingTestSupport.waitFor;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.skiplus.modules.activity.ui.fragment.ActivityFragment_;
import fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport;
import fr.zenberel.skiplus.modules.tracking.TrackingTestSupport;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;

/**
 * The Ski+ activity screens for Jane (501), signed in and synchronised with the stub server: the dashboard
 * opened as the Ski+ screen opens it, with the configuration of the Ski+ source (80).
 */
final class ActivityTestSupport {

    private ActivityTestSupport() {
    }

    static SkiPlusConfiguration configuration() {
        return new SkiPlusConfiguration(Config.getInstance().getSource(80));
    }

    /** Jane's device: signed in, synchronised, location allowed. */
    static void janeSignedIn() throws Exception {
        TrackingTestSupport.freshDevice();
        TrackingTestSupport.signIn();
        TrackingTestSupport.allowTracking();
    }

    /** The dashboard in the app, once its rows show the days. */
    static Fragment dashboard() {
        Fragment dashboard = SkiPlusScreensSupport.open(ActivityFragment_.builder().configuration(configuration()).build());
        waitFor(() -> row(list(dashboard, R.id.mRecyclerView), "Days") != null);
        return dashboard;
    }

    static RecyclerView list(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    /** Draws the screen as a display does now and then (the charts and the sheet lay out when drawn). */
    static void frames(Fragment screen, int count) {
        View root = screen.requireActivity().getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            root.draw(new android.graphics.Canvas(frame));
        }
        if (System.getProperty("activity.snap") != null) {
            new java.io.File("target/ui").mkdirs();
            try (java.io.OutputStream out = new java.io.FileOutputStream("target/ui/" + screen.getClass().getSimpleName() + ".png")) {
                frame.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The row of the list showing this text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SkiPlusScreensSupport.rows(list).get(i).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row with this text and returns the screen it opens. */
    static Fragment open(Fragment screen, int listId, String text) {
        TrackingTestSupport.tap(row(list(screen, listId), text));
        MainActivity_ activity = (MainActivity_) screen.requireActivity();
        waitFor(() -> AppDriver.shown(activity) != screen);
        return AppDriver.shown(activity);
    }
}
