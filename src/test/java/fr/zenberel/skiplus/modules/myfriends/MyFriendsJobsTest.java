/*
 * Runs the friends map's user journeys from the app's start as user 501 against the stub backend.
 * The helpers of MyFriendsTestSupport open the module, reach the first runway map, fake GPS fixes
 * and tap the top bar. Results are checked on screen, through views, toasts, dialogs and fields
 * read by reflection, and in the stub's stored JSON through serverFriends and position, so a
 * change counts only once the server holds it. Most steps wait with waitUntil because loading and
 * server calls finish after the tap.
 */
package fr.zenberel.skiplus.modules.myfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.util.List;

import fr.zenberel.app.App;
import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.common.utils.DateUtils;
import fr.zenberel.skiplus.modules.myfriends.core.services.ShareLocationService;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.AddFriendFragment;
import fr.zenberel.stub.backend.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MapFragment;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MapSelectorFragment;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.RunwayMapFragment;
import fr.zenberel.components.runwaymap.ui.RunwayMapView;

/** The jobs of the friends map, each from the app's start with the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsJobsTest extends MyFriendsTestSupport {

    @Test
    public void theMenuOpensTheListOfMapsWithTheFriendsOnEachAndTheUserAndATapOpensOne() {
        MyFriendsFragment module = openMyFriends();
        assertTrue(inner(module) instanceof MapSelectorFragment);
        assertEquals("Choose a map", module.getTopBarConfig().getTitle());
        RecyclerView list = inner(module).requireView().findViewById(R.id.map_list);
        // Both the two rows and the second map's friend count are awaited, since the count can
        // come after the rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && "1".equals(text(row(list, 1), R.id.friends_number)));
        View west = row(list, 0);
        assertEquals("Runway map", text(west, R.id.name));
        assertEquals("1", text(west, R.id.friends_number));

        row(list, 1).performClick();
        waitUntil(() -> inner(module) instanceof MapFragment);
        // The toolbar is a private field of the activity, read by reflection; its title follows
        // the inner screen.
        assertEquals("My friends", ((Toolbar) field(controller.get(), "toolbar")).getTitle().toString());
    }

    @Test
    public void theMapShowsTheUserAndTheFriendsAndATapOnOneShowsTheFriendAndTheDistance() {
        MapFragment map = openWestMap(openMyFriends());
        RecyclerView friends = map.requireView().findViewById(R.id.friends_recycler);
        // Friends are listed Lea first, then Tom, and Tom's row shows when he was last visible.
        assertEquals("Lea Roux", text(row(friends, 0), R.id.name));
        assertEquals("Tom Martin", text(row(friends, 1), R.id.name));
        assertEquals("Visible 1 minute ago", text(row(friends, 1), R.id.visibility_time));

        // "locate me" in the top bar centres the map on the user's mark
        Fragment runway = mapOf(map);
        RunwayMapView view = runway.requireView().findViewById(R.id.map);
        // The fix is given before locate me so that the map centres on this position.
        moveTo(39.63, -106.39);
        locateMe();
        // the map slides to the user's mark (across: the image's height fills the screen)
        PointF target = (PointF) field(field(view.getTileView(), "anim"), "sCenterEndRequested");
        // The image coordinate's x is a fraction of the image, so it is scaled by the source width
        // to compare with the animation's target in pixels, within one pixel.
        assertEquals(view.getCoordinatesOnImage(39.63, -106.39).x * view.getTileView().getSWidth(), target.x, 1);
        assertNotNull(field(view, "userMarker"));

        List<?> markers = (List<?>) field(runway, "friendsMarkerWrappers");
        waitUntil(() -> markers.size() == 1); // Lea is on the east side's map
        // Each marker wrapper keeps its view in a private field, and Tom's marker shows his
        // initials.
        View tom = (View) field(markers.get(0), "view");
        assertEquals("TM", text(tom, R.id.initials));
        assertTrue(tom.findViewById(R.id.initials).getWidth() > 0); // the initials show on the marker's disc
        View details = map.requireView().findViewById(R.id.friend_details);
        // The tap fills the details panel once idle has let its work run.
        tom.performClick();
        idle();
        assertEquals("Tom Martin", text(details, R.id.name));
        assertEquals("TM", text(details, R.id.initials));
        assertEquals("Visible 1 minute ago", text(details, R.id.visibility_time));
        assertEquals("1.3 mi from you", text(details, R.id.distance));

        // away from the resort, "locate me" says so and the mark goes
        moveTo(40.2, -105.0);
        locateMe();
        assertEquals("You are too far from the resort to be shown on the map.", ShadowToast.getTextOfLatestToast());
        // The user's marker field is null again, not only hidden.
        assertNull(field(view, "userMarker"));
    }

    @Test
    public void aFriendsShareSwitchAndHisRemovalAfterConfirmationAreKeptByTheServer() throws Exception {
        MapFragment map = openWestMap(openMyFriends());
        tap(map.requireView().findViewById(R.id.show_friend_list_btn));
        RecyclerView friends = map.requireView().findViewById(R.id.friends_recycler);
        // Lea's switch is stored on the server as friend 602 of user 501 set to true, and the
        // switch is still on after the answer.
        tap(row(friends, 0).findViewById(R.id.share_switch)); // Lea
        waitUntil(() -> serverFriends("501").path("602").asBoolean());
        assertTrue(((SwitchCompat) row(friends, 0).findViewById(R.id.share_switch)).isChecked());

        View tom = row(friends, 1);
        // A leftward swipe by the delete button's width uncovers the button so that it can be
        // tapped.
        swipe(tom, -tom.findViewById(R.id.delete).getWidth());
        tap(tom.findViewById(R.id.delete));
        // Removal waits for this dialog; only its positive button sends it, after which both the
        // list and the server lose Tom, friend 601.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove Tom Martin from your friends?", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> friends.getAdapter().getItemCount() == 1);
        assertFalse(serverFriends("501").has("601"));
    }

    @Test
    public void withOneGeoReferencedMapItOpensAtOnce() throws Exception {
        // With map 8 no longer geo-referenced, only map 7 is left, and the module skips the list
        // and opens it at once.
        withoutGeoReference(8);
        MyFriendsFragment module = openMyFriends();
        waitUntil(() -> inner(module) instanceof MapFragment);
        RunwayMapFragment runway = (RunwayMapFragment) mapOf((MapFragment) inner(module));
        assertEquals(7L, runway.getMapData().getId());
    }

    @Test
    public void withoutGeoReferencedMapTheLiveMapShowsTheFriendsAndLocateMeCentresOnTheUser() throws Exception {
        // With neither map geo-referenced, the map fragment holds a live Google map instead of a
        // runway map.
        withoutGeoReference(7, 8);
        MyFriendsFragment module = openMyFriends();
        waitUntil(() -> inner(module) instanceof MapFragment);
        MapFragment map = (MapFragment) inner(module);
        Fragment live = mapOf(map).getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap google = ((MapView) live.requireView()).getMap();
        // Two markers are the friends. Locate me adds the user's, making three, and a later fix
        // followed by locate me moves the camera exactly to that fix.
        waitUntil(() -> google.getMarkers().size() == 2); // Tom and Lea
        locateMe();
        assertEquals(3, google.getMarkers().size());
        moveTo(39.63, -106.40);
        locateMe();
        assertEquals(39.63, google.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-106.40, google.getCameraPosition().target.longitude, 1e-9);

        // Tom's marker is picked by an exact latitude match; the second argument of click is null
        // here.
        google.click(google.getMarkers().stream().filter(m -> m.getPosition().latitude == 39.62).findFirst().get(), null); // Tom
        idle();
        View details = map.requireView().findViewById(R.id.friend_details);
        assertEquals("Tom Martin", text(details, R.id.name));
        assertEquals("1.7 mi from you", text(details, R.id.distance));
    }

    @Test
    public void theShareSwitchAsksForHowLongAndTheServiceSendsThePositionUntilItsStopAction() throws Exception {
        MapFragment map = openWestMap(openMyFriends());
        SwitchCompat share = map.requireView().findViewById(R.id.share_location_switch);
        share.performClick();
        idle();
        View config = map.requireView().findViewById(R.id.share_location_config);
        // The duration panel starts at 2 hours, and the plus button adds one hour.
        assertEquals("For 2 hours", text(config, R.id.label));
        config.findViewById(R.id.plus).performClick();
        assertEquals("For 3 hours", text(config, R.id.label));
        config.findViewById(R.id.ok_btn).performClick();
        idle();
        assertTrue(share.isChecked());

        // Android runs the service that the switch started
        Intent start = shadowOf(app).getNextStartedService();
        DateTime end = (DateTime) start.getSerializableExtra(ShareLocationService.EXTRA_END_DATE);
        // The service's start intent carries the end time, about 180 minutes from now, within one
        // minute.
        assertEquals(180, new org.joda.time.Duration(DateTime.now(), end).getStandardMinutes(), 1);
        // The service is built by hand from the same intent; its foreground notification shows the
        // end time, the foreground channel and a Stop action as its first action.
        ShareLocationService service = Robolectric.buildService(ShareLocationService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Sharing your position until " + DateUtils.formatShortTime(end),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(App.FOREGROUND_CHANNEL_ID, notification.getChannelId());
        assertEquals("Stop", notification.actions[0].title.toString());

        moveTo(39.63, -106.40);
        // The service writes the position to the stub. Jackson's path gives 0 while the entry is
        // missing, so the wait holds until the new fix is stored.
        waitUntil(() -> position("501").path("latitude").asDouble() == 39.63);

        // Sending the Stop action's pending intent asks the service to stop.
        notification.actions[0].actionIntent.send();
        idle();
        // the app's start stopped the background tracking service first
        Intent stopped;
        // Stopped services are read in turn, skipping the others, until the share service's stop;
        // null means it was never stopped.
        do {
            stopped = shadowOf(app).getNextStoppedService();
        } while (stopped != null && !ShareLocationService.class.getName().equals(stopped.getComponent().getClassName()));
        assertNotNull(stopped);
        share.performClick();
        idle();
        assertFalse(share.isChecked());
    }

    @Test
    public void aFriendsCodeAddsTheFriendAndClosesTheScreen() {
        MyFriendsFragment module = openMyFriends();
        MapFragment map = openWestMap(module);
        map.requireView().findViewById(R.id.add_friend_btn).performClick();
        waitUntil(() -> inner(module) instanceof AddFriendFragment);
        View screen = inner(module).requireView();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_code_group).getVisibility());
        // The code comes from the server, so it is awaited; it shows as two groups of four digits.
        waitUntil(() -> "4821 7730".equals(text(screen, R.id.code)));

        screen.findViewById(R.id.copy_code_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4821 7730", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.refresh_code_btn).performClick();
        // The refresh button is disabled while a new code is asked for, so its being enabled again
        // marks the answer.
        waitUntil(() -> screen.findViewById(R.id.refresh_code_btn).isEnabled());
        assertNotEquals("4821 7730", text(screen, R.id.code));

        EditText code = screen.findViewById(R.id.code_input);
        code.setText("55667788");
        // The input groups the digits as they are set, so eight digits become two groups of four.
        assertEquals("5566 7788", code.getText().toString());
        screen.findViewById(R.id.add_friend_btn).performClick();
        waitUntil(() -> inner(module) instanceof MapFragment);
        RecyclerView friends = inner(module).requireView().findViewById(R.id.friends_recycler);
        // Adding the code returns to the map, whose list grows from 2 to 3 with the new friend
        // last.
        waitUntil(() -> friends.getAdapter().getItemCount() == 3);
        assertEquals("Sam Blanc", text(row(friends, 2), R.id.name));
    }

    @Test
    public void aFriendLinkOpensTheModuleAndAddsTheFriend() throws Exception {
        // The link names module 70 and carries the friend code as a query parameter; launching
        // MainActivity_ with it opens My friends directly, without the menu.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zenberel://app/data/module/70?friendCode=55667788"));
        link.setClassName(app, MainActivity_.class.getName());
        controller = Robolectric.buildActivity(MainActivity_.class, link).setup();
        idle();
        MyFriendsFragment module = (MyFriendsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(fr.zenberel.modules.common.R.id.lp_common_container);
        MapFragment map = openWestMap(module);
        RecyclerView friends = map.requireView().findViewById(R.id.friends_recycler);
        waitUntil(() -> friends.getAdapter().getItemCount() == 3);
        // The server keeps the new friend as 603.
        assertTrue(serverFriends("501").has("603"));
    }

    @Test
    public void theMapMenuDownloadsTheHdMap() {
        MapFragment map = openWestMap(openMyFriends());
        Toolbar toolbar = (Toolbar) field(controller.get(), "toolbar");
        // The download item is awaited until the map's menu shows it; it hides again once the
        // download is done.
        waitUntil(() -> toolbar.getMenu().findItem(R.id.download_hd) != null && toolbar.getMenu().findItem(R.id.download_hd).isVisible());
        toolbar.getMenu().findItem(R.id.download_hd).getActionView().performClick();
        waitUntil(() -> !toolbar.getMenu().findItem(R.id.download_hd).isVisible());
        // The HD map of map 7 is saved in the app's files under runwaymap and must not be empty.
        assertTrue(new File(app.getFilesDir(), "runwaymap/7_hd").length() > 0);
    }

    /**
     * Reads a user's stored position from the stub's friends file; an IOException fails the test
     * as an AssertionError.
     */
    static JsonNode position(String user) {
        try {
            return DataStore.read("skiplus/friends.json", ObjectNode.class).path("positions").path(user);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
