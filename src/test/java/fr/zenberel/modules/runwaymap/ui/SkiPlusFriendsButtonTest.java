/*
 * Checks where the runway map's friends button leads. When a profile is saved, it opens
 * SkiPlusFragment with MyFriendsFragment_ as its child, given map 7 in its arguments. When signed
 * out, it shows LoginFragment first and reaches the same friends screen once the form is sent. The
 * tests reuse RunwayMapTestSupport's app start and taps, along with the public signedIn and child
 * helpers of SkiPlusJobsTest.
 */
package fr.zenberel.modules.runwaymap.ui;

import static fr.zenberel.modules.skiplus.SkiPlusJobsTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.modules.login.ui.LoginFragment;
import fr.zenberel.modules.skiplus.SkiPlusJobsTest;
import fr.zenberel.modules.skiplus.ui.SkiPlusFragment;
import fr.zenberel.skiplus.modules.myfriends.core.services.ShareLocationService;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment_;
import fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport;

/** The runway map's friends button: the friends on that map, inside the Ski+ screen, after signing in if needed. */
@RunWith(RobolectricTestRunner.class)
public class SkiPlusFriendsButtonTest extends RunwayMapTestSupport {

    @Before
    public void freshSkiPlus() throws Exception {
        // Sets up the device through the shared Ski+ screens support before the map is opened.
        SkiPlusScreensSupport.device(0, false);
        // Robolectric connects a bind with flags 0 even to a service that does not run; here it does not run
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), ShareLocationService.class));
    }

    /** Waits for the Ski+ screen's friends map of runway map 7. */
    private static void assertFriendsOfMap7() {
        // Polls until the shown screen's container holds the friends screen. The map id is then
        // read from the MapData passed under the "map" argument.
        waitUntil(() -> shown() instanceof SkiPlusFragment && child(shown()) instanceof MyFriendsFragment_);
        assertEquals(7, ((MapData) child(shown()).requireArguments().getSerializable("map")).getId());
    }

    @Test
    public void theFriendsButtonShowsThatMapsFriendsInSkiPlus() {
        // Saving a profile before the map opens is what lets the button skip the login screen.
        SkiPlusJobsTest.signedIn("jane.doe@mail.example", "SKIPLUS");
        RunwayMapFragment fragment = openMap();
        tap(fragment.friendsButton);
        assertFriendsOfMap7();
    }

    @Test
    public void signedOutTheFriendsButtonAsksToSignInFirst() {
        RunwayMapFragment fragment = openMap();
        tap(fragment.friendsButton);
        assertTrue(shown() instanceof LoginFragment);
        View login = shown().requireView();
        // The form is filled only once the forgotten-password button is visible, which the test
        // takes as the login screen being ready.
        waitUntil(() -> login.findViewById(fr.zenberel.modules.login.R.id.forget_password_btn).getVisibility() == View.VISIBLE);
        ((TextView) login.findViewById(fr.zenberel.modules.login.R.id.username)).setText("jdoe");
        ((TextView) login.findViewById(fr.zenberel.modules.login.R.id.password)).setText("powder2026");
        // Sending the form must lead on to the friends screen of the map the button came from.
        tap(login.findViewById(fr.zenberel.modules.login.R.id.login_btn));
        assertFriendsOfMap7();
    }
}
