/*
 * Drives SkiPlusFragment end to end against the stub backend. A profile saved through LoginManager
 * stands for the user, the menu or a deep link opens the screen, and the screen signs in, syncs
 * and puts a dashboard fragment in its container. The tests walk the dashboard's rows, follow or
 * reject tracking links, and answer the dialogs for a missing e-mail and for new-account terms.
 * One test covers the retry after the server was stopped. signedIn and child are public and reused
 * by the runway map's friends button tests.
 */
package fr.zenberel.modules.skiplus;

import static fr.zenberel.modules.login.AppDriver.idle;
import static fr.zenberel.modules.login.AppDriver.openMenu;
import static fr.zenberel.modules.login.AppDriver.shown;
import static fr.zenberel.modules.login.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fr.zenberel.app.MainActivity;
import fr.zenberel.app.MainActivity_;
import fr.zenberel.modules.common.ui.SimpleTextFragment;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.modules.login.core.LoginManager;
import fr.zenberel.modules.login.core.model.Profile;
import fr.zenberel.modules.skiplus.ui.SkiPlusFragment;
import fr.zenberel.skiplus.modules.activity.ui.fragment.ActivityFragment_;
import fr.zenberel.skiplus.modules.activity.ui.fragment.DetailActivityFragment_;
import fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;
import fr.zenberel.skiplus.modules.activity.ui.fragment.PointsListActivityFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.ChallengesFragment_;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment_;
import fr.zenberel.skiplus.modules.ranking.ui.fragment.RankingFragment_;
import fr.zenberel.skiplus.modules.rossignol.ui.fragment.ConfigurationFragment_;
import fr.zenberel.skiplus.modules.tracking.TrackingTestSupport;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.stub.backend.StubBackend;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Ski+ screen from the app's start (menu row "Ski+", source 80, and the tracking deep link), signing in to the
 * stub Ski+ server with the saved login profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SkiPlusJobsTest {

    /**
     * Sets the device's state before each test; unlike the other test classes, this setUp neither
     * starts nor resets the stub backend.
     */
    @Before
    public void setUp() throws Exception {
        SkiPlusScreensSupport.device(0, false);
    }

    /**
     * Saves a profile with the given e-mail and provider type, so the next Ski+ screen finds a
     * user. A null e-mail makes that screen ask for one, as aProfileWithoutEmailIsAskedForOne
     * shows.
     */
    public static void signedIn(String email, String provider) {
        Profile profile = new Profile();
        profile.setEmail(email);
        profile.setFirstname("Jane");
        profile.setLastname("Doe");
        profile.setProviderType(provider);
        new LoginManager().saveProfile(profile);
    }

    /** The screen that the Ski+ screen shows in its container, once signed in. */
    public static Fragment child(Fragment skiPlus) {
        // Null until the screen has put a fragment in its container, which is why the tests wait
        // for it.
        return skiPlus.getChildFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The most recent dialog Robolectric saw, which may already be dismissed; callers check
     * isShowing where that matters.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dashboard's row of that title, scrolled into sight as a finger would, or null. */
    static View row(Fragment skiPlus, String title) {
        // The list may be missing before the dashboard is laid out, and its adapter may be missing
        // before data arrives. Both cases give null, so waitFor keeps polling.
        RecyclerView list = skiPlus.requireView().findViewById(fr.zenberel.skiplus.modules.activity.R.id.mRecyclerView);
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // A RecyclerView holds views only for rows in sight. Each position is therefore
            // scrolled to and the looper run for 50 ms before the visible children are searched,
            // so a title below the first screenful is still found.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(fr.zenberel.skiplus.modules.activity.R.id.title);
                // The title must match exactly. contentEquals compares with the CharSequence
                // directly.
                if (text != null && title.contentEquals(text.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Taps the dashboard's row, and returns the screen it opens. */
    static Fragment tapRow(MainActivity_ activity, Fragment skiPlus, String title) {
        // row runs twice, once inside the wait and once for the tap, because waitFor hands back no
        // view.
        waitFor(() -> row(skiPlus, title) != null);
        TrackingTestSupport.tap(row(skiPlus, title));
        idle();
        // The opened screen is read from the activity after the tap, not from the Ski+ container.
        return shown(activity);
    }

    /**
     * Signing in must store user 501 and two stations. Each dashboard row must then open its own
     * screen class, the last day's detail must open, and the start button must launch a tracking
     * activity.
     */
    @Test
    public void theSkiPlusRowSignsInSyncsAndReachesEachSkiPlusScreen() throws Exception {
        signedIn("jane.doe@mail.example", "SKIPLUS");
        MainActivity_ activity = AppDriver.start();
        SkiPlusFragment screen = (SkiPlusFragment) openMenu(activity, "Ski+");
        waitFor(() -> child(screen) instanceof ActivityFragment_);
        assertEquals(501, UserHelper.getCurrentUserId(activity));
        assertEquals(2L, TrackingDBHelper.getInstance(activity).getStationDao().countOf());

        // LinkedHashMap keeps insertion order, so the rows are tapped in the order listed.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Points", PointsListActivityFragment_.class);
        screens.put("Challenges", ChallengesFragment_.class);
        screens.put("Ranking", RankingFragment_.class);
        screens.put("My friends", MyFriendsFragment_.class);
        screens.put("Rossignol", ConfigurationFragment_.class);
        for (Map.Entry<String, Class<?>> next : screens.entrySet()) {
            assertEquals(next.getValue(), tapRow(activity, screen, next.getKey()).getClass());
            // Going back after each screen returns to the dashboard for the next row's tap.
            activity.onBackPressed();
            idle();
        }
        Fragment days = tapRow(activity, screen, "Days");
        RecyclerView list = days.requireView().findViewById(fr.zenberel.skiplus.modules.activity.R.id.mDayRecyclerView);
        // Waits until the last bound day row has its open button, then taps that button.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(fr.zenberel.skiplus.modules.activity.R.id.open) != null);
        TrackingTestSupport.tap(list.getChildAt(list.getChildCount() - 1).findViewById(fr.zenberel.skiplus.modules.activity.R.id.open));
        idle();
        assertTrue(shown(activity) instanceof DetailActivityFragment_);
        // One back press closes the detail and the next closes the day list, bringing the Ski+
        // screen back.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();

        // the Ski+ screen shown again signs in and syncs anew, and then shows a new dashboard
        waitFor(() -> !screen.requireView().findViewById(R.id.lp_common_loading).isShown()
                && child(screen) instanceof ActivityFragment_ && child(screen).isResumed());
        child(screen).requireView().findViewById(fr.zenberel.skiplus.modules.activity.R.id.mStartSessionButton).performClick();
        // Robolectric records the started activity's intent rather than running it, so the next
        // started component is checked.
        assertEquals(NewTrackingActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The link must resolve to MainActivity_, which opens straight on SkiPlusFragment. Its child
     * is the detail of day 11, with a polyline on the map and the statistics sheet hidden.
     */
    @Test
    public void aTrackingLinkShowsThatDaysMapOnly() {
        signedIn("jane.doe@mail.example", "SKIPLUS");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zenberel://app/data/tracking?date=20260111"));
        // resolveActivity checks the manifest's intent filter for the link before the activity is
        // built with it.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(MainActivity_.class.getName(), launcher);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, link).setup().get();
        SkiPlusFragment screen = (SkiPlusFragment) shown(activity);
        waitFor(() -> child(screen) != null);

        Fragment day = child(screen);
        assertTrue(day instanceof DetailActivityFragment_);
        assertEquals(11, day.requireArguments().getInt("DATE_DAY_KEY"));
        // that day's track on the map, the statistics' sheet hidden
        waitFor(() -> day.requireView().findViewById(fr.zenberel.skiplus.modules.activity.R.id.mapView) != null
                && !((MapView) day.requireView().findViewById(fr.zenberel.skiplus.modules.activity.R.id.mapView)).getMap().getPolylines().isEmpty());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(
                day.requireView().findViewById(fr.zenberel.skiplus.modules.activity.R.id.bottom_sheet)).getState());
    }

    /**
     * Each of the three bad date values must be refused, leaving the activity on HomeFragment.
     */
    @Test
    public void aMalformedTrackingLinkFallsThroughToTheHome() {
        signedIn("jane.doe@mail.example", "SKIPLUS");
        for (String link : new String[]{"zenberel://app/data/tracking?date=2026011", "zenberel://app/data/tracking?date=2026-01-11",
                "zenberel://app/data/tracking?date=20261340"}) {
            MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
            assertTrue(shown(activity) instanceof MainActivity.HomeFragment);
        }
    }

    /** A profile without e-mail: a wrong address is refused, a right one is kept and signs in. */
    @Test
    public void aProfileWithoutEmailIsAskedForOne() {
        // A null e-mail with the IN_APP provider makes the screen open a dialog that asks for an
        // address.
        signedIn(null, "IN_APP");
        MainActivity_ activity = AppDriver.start();
        SkiPlusFragment screen = (SkiPlusFragment) openMenu(activity, "Ski+");
        AlertDialog ask = dialog();
        EditText address = findEditText(ask.getWindow().getDecorView());
        // An address without a domain is refused. A second dialog with the not-valid title opens,
        // and the first one still shows after that second dialog is dismissed.
        address.setText("jane.doe");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.lp_skiplus_missing_email_not_valide_title),
                ((android.widget.TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog().dismiss();
        assertTrue(ask.isShowing());

        // A valid address is written into the stored profile, and sign-in goes on to user 501.
        address.setText("jane.doe@mail.example");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> child(screen) != null);
        assertEquals("jane.doe@mail.example", new LoginManager().loadProfile().getEmail());
        assertEquals(501, UserHelper.getCurrentUserId(activity));
    }

    /** A new Ski+ account: declining the terms leaves the screen; reading them shows them; accepting signs it up. */
    @Test
    public void aNewAccountMustAcceptTheTerms() {
        // This address gives a new account in the stub data. The negative button returns home and
        // the neutral one opens the terms as a SimpleTextFragment. Back then returns to the same
        // Ski+ screen instance, which asks again, and the positive button signs up user 503.
        signedIn("sam.newman@mail.example", "SKIPLUS");
        MainActivity_ activity = AppDriver.start();
        openMenu(activity, "Ski+");
        waitFor(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown(activity) instanceof MainActivity.HomeFragment);

        SkiPlusFragment screen = (SkiPlusFragment) openMenu(activity, "Ski+");
        waitFor(() -> dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(shown(activity) instanceof SimpleTextFragment);
        activity.onBackPressed();
        idle();

        // back on the Ski+ screen, which asks again
        assertSame(screen, shown(activity));
        waitFor(() -> dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> child(screen) != null);
        assertEquals(503, UserHelper.getCurrentUserId(activity));
    }

    /** The server unreachable: the error shows a retry button, which signs in once the server is back. */
    @Test
    public void anUnreachableServerOffersRetry() throws Exception {
        // The server is stopped before the app starts, so the first sign-in fails and the retry
        // button shows. The server is started again before the tap.
        signedIn("jane.doe@mail.example", "SKIPLUS");
        StubBackend.stop();
        try {
            MainActivity_ activity = AppDriver.start();
            SkiPlusFragment screen = (SkiPlusFragment) openMenu(activity, "Ski+");
            View retry = screen.requireView().findViewById(R.id.retry_button);
            waitFor(retry::isShown);
            StubBackend.start();
            retry.performClick();
            waitFor(() -> child(screen) != null);
            assertTrue(child(screen) instanceof ActivityFragment_);
        } finally {
            // Runs even when an assertion fails, so the following tests find the server running.
            StubBackend.start();
        }
    }

    /**
     * Searches depth first for the first EditText among the dialog's views, because the test
     * refers to no id for the input field. Returns null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
