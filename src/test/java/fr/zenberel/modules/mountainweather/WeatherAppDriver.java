/*
 * Test helper that launches the app's main activity under Robolectric and then acts as a user
 * would, by tapping drawer menu rows and tabs and reading back the texts on screen. Methods that
 * find the pager or one of its pages return null while that pager or page is not shown, so callers
 * poll them through waitFor. waitFor alternates short sleeps with idling the main looper, because
 * backend answers are posted to that looper from other threads; idle alone only runs the tasks
 * already queued.
 */
package fr.zenberel.modules.mountainweather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import fr.zenberel.app.MainActivity;
import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.mountainweather.ui.fragment.MountainWeatherPagerFragment;

/** Drives the app as a user would: start, menu rows, tabs; reads what the screen shows. */
final class WeatherAppDriver {

    /**
     * Created once in the constructor; every lookup the driver makes goes through this activity.
     */
    final MainActivity activity;

    WeatherAppDriver() {
        // The package's launch intent starts the app the way the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("fr.zenberel.app");
        // setup() takes the activity through create, start and resume, so its views exist once the
        // constructor returns.
        activity = (MainActivity) Robolectric.buildActivity(MainActivity_.class, launch).setup().get();
    }

    /** Taps the drawer menu row with this title, then waits for the weather tabs. */
    MountainWeatherPagerFragment openMenuRow(String title) {
        ViewGroup menu = activity.findViewById(fr.zenberel.app.R.id.menu);
        // Every row whose text matches gets clicked; the loop does not stop at the first match.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(title)) {
                row.performClick();
            }
        }
        // The wait ends only once the pager is shown and has at least one child page fragment.
        waitFor(() -> pager() != null && pager().getChildFragmentManager().getFragments().size() > 0);
        return pager();
    }

    MountainWeatherPagerFragment pager() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(fr.zenberel.modules.common.R.id.lp_common_container);
        // Returns null while the container is empty or holds any other fragment, which is what
        // lets callers poll for the pager.
        return shown instanceof MountainWeatherPagerFragment ? (MountainWeatherPagerFragment) shown : null;
    }

    TabLayout tabs() {
        // Needs the pager to be shown, since pager() returns null otherwise.
        return pager().getView().findViewById(R.id.tab);
    }

    List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs().getTabCount(); i++) {
            // String.valueOf turns a tab with no text into the string "null" instead of throwing.
            titles.add(String.valueOf(tabs().getTabAt(i).getText()));
        }
        return titles;
    }

    /** Taps the tab with this title and gives the view of the page it shows. */
    View openTab(String title, Class<? extends Fragment> pageClass) {
        int index = tabTitles().indexOf(title);
        // The failure message lists the titles that were found, to show which tabs were there
        // instead.
        assertTrue("no tab " + title + " in " + tabTitles(), index >= 0);
        tabs().getTabAt(index).view.performClick();
        waitFor(() -> page(pageClass) != null);
        // Idles once more after the page appears so that work it posted while attaching has run
        // before the caller reads it.
        idle();
        return page(pageClass);
    }

    View page(Class<? extends Fragment> pageClass) {
        for (Fragment fragment : pager().getChildFragmentManager().getFragments()) {
            // Fragments whose view has not been created yet are skipped, so the caller only ever
            // gets a view it can read.
            if (pageClass.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    static void idle() {
        // Runs the tasks due now without moving the looper's clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers come on it), 10 s at most. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the wait is for real threads rather than for
        // the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The sleep gives other threads time to post their work before the looper is idled
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Any view that is not VISIBLE, including INVISIBLE ones, hides its whole subtree, so a
        // hidden row yields an empty list.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // The children are walked depth-first in child order, so the list follows the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
