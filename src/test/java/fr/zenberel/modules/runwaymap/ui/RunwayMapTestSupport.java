package fr.zenberel.modules.runwaymap.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.modules.runwaymap.R;
import fr.zenberel.modules.runwaymap.core.model.MarkerHolder;
import fr.zenberel.modules.runwaymap.core.model.TileMarker;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

/**
 * Opens the runway map from the app's start (the friends map tests build on it too) with the stub backend running (its data reset, the app's answer
 * cache emptied), and reads what it shows. The screen is drawn as a display would while the tests wait (the map
 * image loads and moves when it is drawn), and taps are touch events given to the window at screen coordinates.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class RunwayMapTestSupport {

    protected static ActivityController<MainActivity_> controller;
    private static Bitmap screen;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        DataStore.reset();
        clearCache();
        controller = null;
    }

    /** Empties the app's answer cache, as the minute that its answers live would. */
    static void clearCache() {
        ((java.util.Map<?, ?>) staticField(fr.zenberel.modules.common.cache.ApiCache.class, "CACHE")).clear();
    }

    RunwayMapFragment openMap() {
        return openMap("Runway map");
    }

    RunwayMapFragment openMap(String title) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("fr.zenberel.app");
        controller = Robolectric.buildActivity(MainActivity_.class, launch).setup();
        tapMenu(title);
        idle();
        RunwayMapFragment fragment = (RunwayMapFragment) shown();
        waitUntil(() -> fragment.map.getState() != fr.zenberel.modules.common.ui.UIStateDelegate.UIState.LOADING
                && fragment.loader.getVisibility() == View.GONE);
        settle();
        return fragment;
    }

    /** Opens the drawer menu and taps the row of that title. */
    protected static void tapMenu(String title) {
        AppDriver.tapMenu(controller.get(), title);
        settle();
    }

    static Fragment shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(fr.zenberel.modules.common.R.id.lp_common_container);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, 15);
    }

    static void waitUntil(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            frame();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the screen once, as a display does. */
    protected static void frame() {
        if (controller == null) {
            return;
        }
        View root = controller.get().getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return; // not laid out yet
        }
        if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
            screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(screen));
    }

    /** Lets the screen's moves (the map sliding to a marker) end, drawing it meanwhile. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        waitUntil(() -> System.currentTimeMillis() > end);
        frame();
    }

    /** A finger's single tap at (x, y) of the screen, confirmed once the double-tap delay has passed. */
    protected static void tapAt(float x, float y) {
        long now = SystemClock.uptimeMillis();
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
    }

    /** A tap at (x, y) of the view, in its own coordinates. */
    protected static void tap(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        tapAt(location[0] + x, location[1] + y);
    }

    /** A tap on the middle of the view, where a finger aims. */
    protected static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A tap a few pixels off the centre of the marker, where the map draws it. */
    static void tapMarker(RunwayMapFragment fragment, MarkerHolder holder) {
        View marker = holder.view;
        tap(fragment.map.getTileView(), (marker.getLeft() + marker.getRight()) / 2f + 5,
                (marker.getTop() + marker.getBottom()) / 2f - 4);
    }

    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int iconOf(View wayStateView) {
        Drawable drawable = ((ImageView) wayStateView.findViewById(R.id.image)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    @SuppressWarnings("unchecked")
    static List<MarkerHolder> holders(RunwayMapFragment fragment) {
        return new ArrayList<>((List<MarkerHolder>) field(fragment, "allHolders"));
    }

    static MarkerHolder holder(RunwayMapFragment fragment, long id, TileMarker.MapType type) {
        for (MarkerHolder holder : holders(fragment)) {
            if (holder.marker.getId() == id && holder.marker.getMapType() == type) {
                return holder;
            }
        }
        throw new AssertionError("no marker " + id + " " + type);
    }

    /** A private field of the object, looked up in its class and superclasses. */
    protected static Object field(Object object, String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    protected static Object staticField(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
