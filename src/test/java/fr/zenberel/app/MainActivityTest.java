/*
 * Starts MainActivity_ under Robolectric and checks the screen it shows. In the first test, the
 * menu's text rows must equal, in order, the titles of the sources Config holds. In the second, a
 * deep link that no factory recognises must leave the HomeFragment in the common container. Both
 * tests build the generated subclass MainActivity_ and read the shown fragment from the container
 * id in the common module's R.
 */
package fr.zenberel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theLauncherListsTheConfiguredSourcesInItsMenu() {
        // Asking the package manager for the launch intent makes the activity start with the same
        // intent it gets from the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("fr.zenberel.app");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity_.class, launch).setup().get();

        ViewGroup menu = activity.findViewById(fr.zenberel.app.R.id.menu);
        List<String> titles = new ArrayList<>();
        // Only TextView children count as titles, so any other kind of view in the menu is skipped
        // instead of failing the cast.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof TextView) {
                titles.add(((TextView) menu.getChildAt(i)).getText().toString());
            }
        }
        List<String> configured = new ArrayList<>();
        for (Source source : Config.getInstance().getSources()) {
            configured.add(source.getTitle());
        }
        // List equality also compares order and size, so a missing, extra or reordered row fails
        // the test.
        assertEquals(configured, titles);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.lp_common_container)
                instanceof MainActivity.HomeFragment);
    }

    @Test
    public void aDeepLinkThatNoFactoryKnowsLeavesTheHome() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zenberel://app/data/nothing"));
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class, link).setup();

        // A null result from analyseDeeplink means the link opened nothing, and the next lines
        // check that the home fragment was not replaced.
        assertNull(controller.get().analyseDeeplink(link.getData()));
        Fragment shown = controller.get().getSupportFragmentManager().findFragmentById(R.id.lp_common_container);
        assertTrue(shown instanceof MainActivity.HomeFragment);
    }
}
