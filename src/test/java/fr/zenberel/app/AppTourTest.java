/*
 * Drives the whole app under Robolectric as one scenario: start the main activity, wait for both
 * home widgets to load, check the menu's rows against an ordered list, then open each row and
 * check the fragment it shows. Rows are visited in menu order, so signing in happens before Ski+
 * is opened, and the Ski+ step waits until its child screen is the activity screen.
 */
package fr.zenberel.app;

import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.shown;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fr.zenberel.modules.article.ui.ArticleFragment;
import fr.zenberel.modules.favourites.ui.FavouritesFragment;
import fr.zenberel.modules.help.ui.HelpListFragment;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.modules.login.ui.LoginFragment;
import fr.zenberel.modules.mountainweather.ui.fragment.MountainWeatherPagerFragment;
import fr.zenberel.modules.runwaymap.ui.RunwayMapFragment;
import fr.zenberel.modules.settings.ui.SettingsFragment;
import fr.zenberel.modules.skiplus.SkiPlusJobsTest;
import fr.zenberel.modules.skiplus.ui.SkiPlusFragment;
import fr.zenberel.skiplus.modules.activity.ui.fragment.ActivityFragment;
import fr.zenberel.skiplus.modules.myfriends.core.services.ShareLocationService;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment;
import fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport;
import fr.zenberel.skiplus.modules.rossignol.ui.fragment.ConfigurationFragment;

/** The whole app as a new user tries it from the launcher: the home's widgets, then each row of the menu. */
@RunWith(RobolectricTestRunner.class)
public class AppTourTest {

    @Test
    public void aNewUserSeesTheHomeWidgetsAndOpensEveryModuleOfTheMenu() throws Exception {
        SkiPlusScreensSupport.device(0, false);
        // Makes every bindService call to ShareLocationService return false, so the app runs
        // without that service bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), ShareLocationService.class));
        MainActivity_ activity = AppDriver.start();
        ViewGroup widgets = activity.findViewById(R.id.widgets);
        // Exactly two widget containers are expected on the home.
        assertEquals(2, widgets.getChildCount());
        // Both flippers fill in asynchronously; waitFor polls until each has at least one child.
        waitFor(() -> ((ViewFlipper) widgets.getChildAt(0)).getChildCount() > 0 && ((ViewFlipper) widgets.getChildAt(1)).getChildCount() > 0);

        // LinkedHashMap keeps insertion order, which must equal the menu's order; labels are the
        // keys, so two rows may share a fragment class but never a label.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Mountain weather", MountainWeatherPagerFragment.class);
        screens.put("Mountain weather (Alps partner resort)", MountainWeatherPagerFragment.class);
        screens.put("Sign in", LoginFragment.class);
        screens.put("Settings", SettingsFragment.class);
        screens.put("Help", HelpListFragment.class);
        screens.put("Rossignol", ConfigurationFragment.class);
        screens.put("Ski+", SkiPlusFragment.class);
        screens.put("Runway map", RunwayMapFragment.class);
        screens.put("Runway map (east side)", RunwayMapFragment.class);
        screens.put("Torchlight descent", ArticleFragment.class);
        screens.put("Ski school", ArticleFragment.class);
        screens.put("Favourites", FavouritesFragment.class);
        screens.put("My friends", MyFriendsFragment.class);
        List<String> rows = new ArrayList<>();
        ViewGroup menu = activity.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Only TextView children are read as rows; any other child of the menu is skipped.
            if (menu.getChildAt(i) instanceof TextView) {
                rows.add(((TextView) menu.getChildAt(i)).getText().toString());
            }
        }
        // Compares the full ordered list, so a menu row added, removed or moved fails here.
        assertEquals(new ArrayList<>(screens.keySet()), rows);

        for (Map.Entry<String, Class<?>> row : screens.entrySet()) {
            // The row's label is also the failure message of the two assertions below.
            Fragment screen = openMenu(activity, row.getKey());
            assertTrue(row.getKey(), row.getValue().isInstance(screen));
            assertTrue(row.getKey(), screen.requireView().isShown());
            // "Sign in" must stay ahead of "Ski+" in the map for the Ski+ step to run with a
            // signed-in user.
            if (screen instanceof LoginFragment) {
                // the new user signs in, which Ski+ needs
                View login = screen.requireView();
                // Typing starts only once both buttons are shown.
                waitFor(() -> login.findViewById(fr.zenberel.modules.login.R.id.login_btn).isShown()
                        && login.findViewById(fr.zenberel.modules.login.R.id.forget_password_btn).isShown());
                ((TextView) login.findViewById(fr.zenberel.modules.login.R.id.username)).setText("jdoe");
                ((TextView) login.findViewById(fr.zenberel.modules.login.R.id.password)).setText("powder2026");
                login.findViewById(fr.zenberel.modules.login.R.id.login_btn).performClick();
                // A successful sign-in returns to the home screen, from which the next row is
                // opened.
                waitFor(() -> shown(activity) instanceof MainActivity.HomeFragment);
            } else if (screen instanceof SkiPlusFragment) {
                // Ski+ shows its content in a child fragment; the step ends once that child is an
                // ActivityFragment.
                waitFor(() -> SkiPlusJobsTest.child(screen) instanceof ActivityFragment);
            }
        }
    }
}
