/*
 * Drives the Help screen end to end in Robolectric. Each test starts the stub backend and the app,
 * sets the device's last GPS fix through the shadow location manager, opens Help from the drawer
 * menu and reads the rows of its list. The list's first row is a header with the user's
 * coordinates, and the rows after it are help phones, so the row indexes below count the header.
 * The tests check the shown rows, pull-to-refresh, the location-settings shortcut when GPS is off,
 * and the SMS a phone row sends.
 */
package fr.zenberel.modules.help;

import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.help.ui.HelpListFragment;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.stub.backend.DataStore;
import fr.zenberel.stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private MainActivity_ activity;
    private ShadowLocationManager gps;

    @Before
    public void setUp() throws Exception {
        // The backend is started and its data reset before the activity launches, since the app
        // starts against that data.
        StubBackend.start();
        DataStore.reset();
        activity = AppDriver.start();
        // Fine location is granted before any screen opens, so every test can read positions; the
        // SMS test grants its own extra permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Replaces the GPS provider's last known fix. A later call overwrites an earlier one, which is
     * how the refresh test moves the user.
     */
    private void userAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private RecyclerView openHelp() {
        HelpListFragment help = (HelpListFragment) openMenu(activity, "Help");
        // Returns only once the fragment has a view and its list has laid out a row; the left
        // operand short-circuits, so list() never runs on a missing view.
        waitFor(() -> help.getView() != null && list(help).getChildCount() > 0);
        return list(help);
    }

    private static RecyclerView list(HelpListFragment help) {
        return help.requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads by child index, which matches the adapter position only while the list is unscrolled,
     * as it is right after openHelp.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void theHelpScreenListsThePhonesWithTheirDistanceAndTheUsersPosition() {
        userAt(39.6403, -106.3742);
        RecyclerView list = openHelp();

        // Coordinates show five decimals: 39.6403 reads 39.64030, and -106.3742 reads -106.37420.
        assertEquals("Latitude: 39.64030", text(list, 0, R.id.latitude));
        assertEquals("Longitude: -106.37420", text(list, 0, R.id.longitude));
        assertEquals("Ski patrol", text(list, 1, R.id.name));
        assertEquals("Accidents on the slopes", text(list, 1, R.id.description));
        assertEquals("+1 970 555 0101", text(list, 1, R.id.phone));
        assertEquals("2.6 mi", text(list, 1, R.id.distance));
        assertEquals("Medical centre", text(list, 2, R.id.name));
        // the advice below them, once the list is scrolled to its end
        list.scrollToPosition(3);
        // After scrolling, child indexes no longer match positions, so the row is looked up by its
        // adapter position instead.
        waitFor(() -> list.getLayoutManager().findViewByPosition(3) != null);
        assertTrue(((TextView) list.getLayoutManager().findViewByPosition(3)).getText().toString().startsWith("In an emergency"));
    }

    @Test
    public void pullToRefreshShowsTheNewPosition() {
        userAt(39.6403, -106.3742);
        RecyclerView list = openHelp();
        // The fix moves after the list is shown, so new values can only come from the
        // pull-to-refresh reload.
        userAt(39.6061, -106.3550);

        AppDriver.pullDown(list);

        assertEquals("Latitude: 39.60610", text(list, 0, R.id.latitude));
        // The Ski patrol row read 2.6 mi from the first fix, so its new value shows the distance
        // was recomputed from the new one.
        assertEquals("0.0 mi", text(list, 1, R.id.distance));
    }

    @Test
    public void withTheGpsOffTheHeaderOpensTheLocationSettings() {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RecyclerView list = openHelp();
        assertEquals(activity.getString(R.string.lp_help_no_position), text(list, 0, R.id.latitude));

        // tap runs the looper after the touch, so the started intent is recorded before it is
        // read.
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.linearLayout2));

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aRowSendsTheUsersPositionBySms() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        userAt(39.6403, -106.3742);
        RecyclerView list = openHelp();

        AppDriver.tap(list.getChildAt(1));
        // Tapping the Ski patrol row opens a dialog whose custom view is an EditText, reached by
        // reflection through the dialog's alert controller fields and filled with a callback
        // number.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mView")).setText("+1 555 0199");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The message may go out after the click returns, so the test polls the shadow SMS
        // manager.
        waitFor(() -> sms.getLastSentTextMessageParams() != null);
        // The SMS goes to the tapped row's phone and carries the position at five decimals plus
        // the number typed into the dialog.
        assertEquals("+1 970 555 0101", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Help request. My position: 39.64030, -106.37420. Call me back on +1 555 0199.",
                sms.getLastSentTextMessageParams().getText());
    }
}
