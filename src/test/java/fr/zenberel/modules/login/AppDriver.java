package fr.zenberel.modules.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.common.R;

/** Drives the app as a user does: starts it on its launcher and taps its menu rows. */
public final class AppDriver {

    private AppDriver() {
    }

    public static MainActivity_ start() {
        return Robolectric.buildActivity(MainActivity_.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("fr.zenberel.app")).setup().get();
    }

    /** Taps the menu row with this title, and returns the screen it opens. */
    public static Fragment openMenu(MainActivity_ activity, String title) {
        tapMenu(activity, title);
        return shown(activity);
    }

    /** Opens the drawer, scrolls its menu to the row with this title as a finger would, and taps the row. */
    public static void tapMenu(Activity activity, String title) {
        DrawerLayout drawer = activity.findViewById(fr.zenberel.app.R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup menu = activity.findViewById(fr.zenberel.app.R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row instanceof TextView && title.contentEquals(((TextView) row).getText())) {
                ((ScrollView) menu.getParent()).scrollTo(0, row.getTop());
                idle();
                touch(row);
                // the drawer slides shut as the screen opens, moved at each frame that the display draws
                View window = activity.getWindow().getDecorView();
                Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
                for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                    window.draw(canvas);
                }
                idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** A finger's tap in the middle of the view, through its window. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap in the middle of the view, and what it starts run. */
    public static void tap(View view) {
        touch(view);
        idle();
    }

    /**
     * A finger pulls the list down from its top and lets go; the pull-to-refresh spinner then moves to its place
     * as frames are drawn, and its move's end calls the screen's listener. A display draws each frame at its
     * time (Robolectric's windows draw none, so their drawing time stays 0).
     */
    public static void pullDown(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 20;
        View window = list.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + 60 * i, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + 600, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The row of the settings screen with this name, scrolled into sight as a finger would, or null. */
    public static View settingsRow(Fragment settings, String name) {
        RecyclerView list = settings.requireView().findViewById(fr.zenberel.modules.settings.R.id.lp_settings_list);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(fr.zenberel.modules.settings.R.id.name);
                if (name.contentEquals(title.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    public static Fragment shown(MainActivity_ activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.lp_common_container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going on (frames, delayed tasks), until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
