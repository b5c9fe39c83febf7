package fr.zenberel.skiplus.modules.myfriends;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.components.runwaymap.ui.RunwayMapView;
import fr.zenberel.modules.runwaymap.ui.RunwayMapTestSupport;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MapFragment;
import fr.zenberel.skiplus.modules.myfriends.core.services.ShareLocationService;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;
import fr.zenberel.stub.backend.DataStore;

/**
 * Opens "My friends" from the app's start as Ski+ user 501 (Jane), with the stub backend running (its data reset,
 * the app's answer cache emptied), the location permission granted and the GPS at (39.615, -106.37), on the
 * first runway map. The screen is drawn while the tests wait, and taps are touches (see RunwayMapTestSupport).
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public abstract class MyFriendsTestSupport extends RunwayMapTestSupport {

    Application app;
    LocationManager gps;

    @Before
    public void signInWithLocation() throws Exception {
        app = RuntimeEnvironment.getApplication(); // this test's, made after the test class's instance
        gps = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // the view models' factory keeps the first application of the JVM (and its location manager)
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Field instance = ConfigHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserHelper.setCurrentUserId(501, app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric connects a bind with flags 0 even to a service that does not run; here it does not run
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, ShareLocationService.class));
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(39.615, -106.37));
    }

    /** Starts the app and taps "My friends" in its menu; back to the caller once the first screen is shown. */
    MyFriendsFragment openMyFriends() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("fr.zenberel.app");
        controller = Robolectric.buildActivity(MainActivity_.class, launch).setup();
        tapMenu("My friends");
        MyFriendsFragment module = (MyFriendsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(fr.zenberel.modules.common.R.id.lp_common_container);
        waitUntil(() -> inner(module) != null);
        return module;
    }

    /** Opens the module and taps the first runway map of the list; back once the map shows its data. */
    MapFragment openWestMap(MyFriendsFragment module) {
        RecyclerView list = inner(module).requireView().findViewById(R.id.map_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).performClick();
        waitUntil(() -> inner(module) instanceof MapFragment);
        MapFragment map = (MapFragment) inner(module);
        RunwayMapView runway = mapOf(map).requireView().findViewById(R.id.map);
        waitUntil(() -> runway.getState() == UIStateDelegate.UIState.DATA);
        return map;
    }

    /** The screen of the module's inner navigation. */
    static Fragment inner(MyFriendsFragment module) {
        NavHostFragment host = module.getChildFragmentManager().getFragments().isEmpty() ? null
                : (NavHostFragment) module.getChildFragmentManager().getFragments().get(0);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The friends user 501 has on the stub server, by id (e.g. "503"). */
    static ObjectNode serverFriends(String user) {
        try {
            return (ObjectNode) DataStore.read("skiplus/friends.json", ObjectNode.class).path("friends").path(user);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The slope maps of these ids lose their geo-reference on the stub server. */
    static void withoutGeoReference(int... ids) throws java.io.IOException {
        for (int id : ids) {
            ObjectNode map = DataStore.read("runwaymap/map-" + id + ".json", ObjectNode.class);
            map.with("slopeMap").remove("triangulation");
            DataStore.write("runwaymap/map-" + id + ".json", map);
        }
    }

    /** The friends map's map fragment, once its view exists. */
    static Fragment mapOf(MapFragment map) {
        waitUntil(() -> map.getChildFragmentManager().findFragmentById(R.id.map_container) != null
                && map.getChildFragmentManager().findFragmentById(R.id.map_container).getView() != null);
        return map.getChildFragmentManager().findFragmentById(R.id.map_container);
    }

    /** A finger's horizontal swipe of dx pixels across the middle of the view. */
    static void swipe(View view, float dx) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        settle();
    }

    /** Taps "locate me" in the top bar. */
    static void locateMe() {
        shadowOf(controller.get()).clickMenuItem(R.id.localize);
        idle();
    }

    /** A GPS fix there. */
    void moveTo(double latitude, double longitude) {
        shadowOf(gps).simulateLocation(fix(latitude, longitude));
        idle();
    }

    /** Each fix newer than every earlier one of this JVM, whose clocks start again with each test. */
    private static long later;

    static Location fix(double latitude, double longitude) {
        later += 3_600_000;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos((SystemClock.elapsedRealtime() + later) * 1_000_000);
        return location;
    }

}
