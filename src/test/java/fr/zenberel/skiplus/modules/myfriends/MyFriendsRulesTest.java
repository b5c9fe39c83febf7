/*
 * Checks the rules and failure paths of the friends map through the same helpers as the journeys.
 * The cases are the user's own or an unknown friend code, a link to the module without a friend
 * code, a failing server for the own code, and a missing location permission. Each test starts the
 * app, as user 501 unless it changes the user first, and waits for the toasts or screen changes it
 * checks.
 */
package fr.zenberel.skiplus.modules.myfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.components.runwaymap.ui.RunwayMapView;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MapFragment;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.AddFriendFragment;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment;

/** The rules and error paths the friends map's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsRulesTest extends MyFriendsTestSupport {

    @Test
    public void theUsersOwnCodeAndAnUnknownCodeEachShowTheirMessageAndKeepTheScreen() {
        MyFriendsFragment module = openMyFriends();
        openWestMap(module).requireView().findViewById(R.id.add_friend_btn).performClick();
        waitUntil(() -> inner(module) instanceof AddFriendFragment);
        View screen = inner(module).requireView();
        ((ViewGroup) ((TabLayout) screen.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        waitUntil(() -> "4821 7730".equals(text(screen, R.id.code)));
        EditText code = screen.findViewById(R.id.code_input);

        // The user's own code, typed without its space, is refused with its own message.
        code.setText("48217730");
        screen.findViewById(R.id.add_friend_btn).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This is your own code.", ShadowToast.getTextOfLatestToast());

        // The toast record is cleared so that the next wait sees only the new toast.
        ShadowToast.reset();
        code.setText("11112222");
        screen.findViewById(R.id.add_friend_btn).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This code is unknown.", ShadowToast.getTextOfLatestToast());
        // Neither refusal leaves the add-friend screen.
        assertTrue(inner(module) instanceof AddFriendFragment);
    }

    @Test
    public void aLinkWithoutFriendCodeGoesToTheDefaultHandling() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zenberel://app/data/module/70"));
        link.setClassName(app, MainActivity_.class.getName());
        controller = Robolectric.buildActivity(MainActivity_.class, link).setup();
        idle();
        assertNull(controller.get().getSupportFragmentManager()
                .findFragmentById(fr.zenberel.modules.common.R.id.lp_common_container) instanceof MyFriendsFragment ? "opened" : null);
    }

    @Test
    public void whenTheServerFailsTheOwnCodeStopsSpinningAndCanBeRefreshedAgain() {
        // Setting user 777 before opening makes the server calls for the own code fail.
        UserHelper.setCurrentUserId(777, app); // no account on the server
        MyFriendsFragment module = openMyFriends();
        openWestMap(module).requireView().findViewById(R.id.add_friend_btn).performClick();
        waitUntil(() -> inner(module) instanceof AddFriendFragment);
        View screen = inner(module).requireView();
        waitUntil(() -> screen.findViewById(R.id.refresh_code_btn).isEnabled());
        // Once the button is enabled again, no animation is left on it, so the spinner has
        // stopped.
        assertNull(screen.findViewById(R.id.refresh_code_btn).getAnimation());
    }

    @Test
    public void withoutLocationPermissionTheMapsOpenAndTheUsersMarkFollowsHimOnceHeGrantsIt() {
        // Denying both permissions overrides the grant made by the support's setup.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapFragment map = openWestMap(openMyFriends());
        RunwayMapView view = mapOf(map).requireView().findViewById(R.id.map);
        moveTo(39.63, -106.39);
        // A fix arrives, but no user marker is drawn while the permission is denied.
        assertNull(field(view, "userMarker"));

        locateMe(); // asks for the permission
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // The request is only recorded, not answered, so the grant is given in the shadow and then
        // delivered to the activity with the request's own code and permissions.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        Object marker = field(view, "userMarker");
        assertNotNull(marker);
        moveTo(39.62, -106.38);
        // The next fix gives a new marker object, which is how the mark follows the user here.
        assertNotSame(marker, field(view, "userMarker"));
    }
}
