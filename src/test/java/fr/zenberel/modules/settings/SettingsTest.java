/*
 * Checks the settings screen inside the running app, with the stub backend started and reset
 * before each test. One test stores the distance unit through a choice dialog and sees the help
 * list's distance follow it. Another checks a switch row whose callback cancels, and a third
 * checks a nested list across activity recreation. The last two replace the adapter's rows with a
 * single row built in the test, so they exercise the row types rather than the app's own settings.
 */
package fr.zenberel.modules.settings;

import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.settings.SettingsItemSubListSettings;
import fr.zenberel.modules.common.settings.SettingsItemSwitch;
import fr.zenberel.modules.common.settings.SettingsItemText;
import fr.zenberel.modules.help.ui.HelpListFragment;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.modules.settings.ui.SettingsAdapter;
import fr.zenberel.modules.settings.ui.SettingsFragment;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started fresh in setUp; the recreate test builds a second activity from this one's intent.
     */
    private MainActivity_ activity;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        DataStore.reset();
        activity = AppDriver.start();
    }

    /**
     * Returns null when the list has no row of that name, which the checks on "Temperatures" and
     * "Log out" depend on.
     */
    private static View row(SettingsFragment settings, String name) {
        return AppDriver.settingsRow(settings, name);
    }

    /**
     * The row starts in miles and feet. After the first item of the choice dialog is picked, both
     * the row and SettingsManager_ report the metric unit.
     */
    @Test
    public void theChosenDistanceUnitIsStoredAndTheHelpScreenFollowsIt() {
        SettingsFragment settings = (SettingsFragment) openMenu(activity, "Settings");
        View distances = row(settings, "Distances");
        assertEquals("Miles and feet", ((TextView) distances.findViewById(R.id.value)).getText().toString());
        assertTrue(row(settings, "Temperatures") != null);
        assertTrue(row(settings, "Log out") == null);

        distances.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the dialog's list is the metric choice, as the value checked right after
        // shows.
        dialog.getListView().performItemClick(null, 0, 0);
        AppDriver.idle();

        assertEquals("Kilometres and metres", ((TextView) distances.findViewById(R.id.value)).getText().toString());
        assertTrue(SettingsManager_.getInstance_(activity).isDistanceUnitMetric());
        // The help list measures distances from the last known location, so the permission and the
        // gps fix are set before the help screen opens. The second row then reads 4.1 km.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(39.6403);
        here.setLongitude(-106.3742);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
        HelpListFragment help = (HelpListFragment) openMenu(activity, "Help");
        waitFor(() -> help.getView() != null);
        RecyclerView list = help.requireView().findViewById(fr.zenberel.modules.help.R.id.recyclerView);
        // A short idle lets the list bind its rows before its second child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("4.1 km", ((TextView) list.getChildAt(1).findViewById(fr.zenberel.modules.help.R.id.distance)).getText().toString());
    }

    /**
     * The callback receives the requested value true and then cancels, so the switch must end
     * unchecked, back at its starting value false.
     */
    @Test
    public void aSwitchRowRollsBackWhenItsCallbackCancels() {
        SettingsFragment settings = (SettingsFragment) openMenu(activity, "Settings");
        boolean[] asked = new boolean[1];
        ((SettingsAdapter) ((RecyclerView) settings.requireView().findViewById(R.id.lp_settings_list)).getAdapter()).replaceAll(Collections.singletonList(new SettingsItemSwitch("Test switch", false, (checked, callback) -> {
            // A one-element array lets the lambda record the value, since captured locals must be
            // effectively final.
            asked[0] = checked;
            callback.onCancel();
            return Unit.INSTANCE;
        })));
        View switchRow = row(settings, "Test switch");

        switchRow.performClick();

        assertTrue(asked[0]);
        assertFalse(((Switch) switchRow.findViewById(R.id.value)).isChecked());
    }

    /**
     * Uses its own controller so the activity can be recreated. Afterwards the shown settings
     * screen must still list the nested row and not the top-level "Distances" row.
     */
    @Test
    public void aNestedListKeepsItsRowsWhenTheScreenTurns() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class, activity.getIntent()).setup();
        SettingsFragment settings = (SettingsFragment) openMenu(controller.get(), "Settings");
        ((SettingsAdapter) ((RecyclerView) settings.requireView().findViewById(R.id.lp_settings_list)).getAdapter()).replaceAll(Collections.singletonList(
                new SettingsItemSubListSettings("Maps", Collections.singletonList(new SettingsItemText("Offline maps", "Kept on the phone")))));
        // Opening the sub-list row shows a nested SettingsFragment holding its one text row.
        AppDriver.tap(row(settings, "Maps"));

        // recreate destroys and rebuilds the activity as a configuration change does, so the
        // nested row shows only if the screen is restored.
        controller.recreate();

        SettingsFragment nested = (SettingsFragment) AppDriver.shown(controller.get());
        assertTrue(row(nested, "Offline maps") != null);
        assertTrue(row(nested, "Distances") == null);
    }
}
