/*
 * Runs the ranking screen and the rank lookup against the stub backend under Robolectric. Each
 * test first calls device to reset the stub, sign in a user and optionally synchronise. Screen
 * tests then open RankingFragment through the main activity and poll the RecyclerView rows, built
 * by rows from each child's visible texts. Rank tests instead call RankingManager.retrieveRank
 * through rankOf.
 */
package fr.zenberel.skiplus.modules.ranking;

import static fr.zenberel.modules.login.AppDriver.waitFor;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.device;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.open;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.skiplus.modules.ranking.core.RankingManager;
import fr.zenberel.skiplus.modules.ranking.ui.fragment.RankingFragment_;
import fr.zenberel.stub.backend.DataStore;

/** The Ski+ ranking screen and the user's rank, from the ranking that the stub computes from the users' days. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * Set by openRanking or directly by a test, and list and spinner read from its view, so they
     * only work once a screen is open.
     */
    private Fragment ranking;

    private RecyclerView list() {
        return ranking.requireView().findViewById(R.id.recyclerView);
    }

    private Spinner spinner(int id) {
        return ranking.requireView().findViewById(id);
    }

    private void openRanking() {
        ranking = open(RankingFragment_.builder().build());
        // Waits for the first load to bind at least one row, so filters are only changed after the
        // initial ranking has arrived.
        waitFor(() -> list().getChildCount() > 0);
    }

    /** Waits for the list to show these rows. */
    private void shows(String... rows) {
        // Compares the whole list in order, so a missing, extra or reordered row keeps the wait
        // going.
        waitFor(() -> rows(list()).equals(List.of(rows)));
    }

    @Test
    public void theRankingShowsTheSkiersOfTheLastSeasonAndReloadsForAnotherSeason() throws Exception {
        device(501, true);
        openRanking();

        // Season position 1 is preselected, and position 0 is the other season, which later shows
        // a single skier.
        assertEquals(1, spinner(R.id.season).getSelectedItemPosition());
        assertEquals("All stations", spinner(R.id.station).getSelectedItem().toString());
        // The first row pairs a place with a name and score: Jane Doe is second of three here,
        // hence "2 Jane Doe 230 pts" above the ranked rows.
        shows("2 Jane Doe 230 pts", "Tom Carver 280 pts", "Jane Doe 230 pts", "Lucy Powder 180 pts");
        // Child 0 is that header row, so child 1 is the first ranked skier.
        View first = list().getChildAt(1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rankImage).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.profile).getVisibility());

        spinner(R.id.season).setSelection(0);
        shows("Tom Carver 200 pts");
    }

    @Test
    public void eachFilterReloadsTheRankingWithItsValue() throws Exception {
        device(501, true);
        openRanking();

        // Modes 1 and 2 switch the unit to ft and mi and reorder the rows, and the header place
        // follows: Jane Doe is 1st by ft, 2nd by mi.
        spinner(R.id.rankMode).setSelection(1);
        shows("1 Jane Doe 19751 ft", "Jane Doe 19751 ft", "Tom Carver 17060 ft", "Lucy Powder 12795 ft");
        spinner(R.id.rankMode).setSelection(2);
        shows("2 Jane Doe 20.7 mi", "Lucy Powder 25.5 mi", "Jane Doe 20.7 mi", "Tom Carver 13.0 mi");

        spinner(R.id.rankMode).setSelection(0);
        // Station 1 drops Lucy Powder from the rows, leaving the points order unchanged.
        spinner(R.id.station).setSelection(1);
        assertEquals("Summit Ridge", spinner(R.id.station).getSelectedItem().toString());
        shows("2 Jane Doe 230 pts", "Tom Carver 280 pts", "Jane Doe 230 pts");

        // Station goes back to 0 first, so the filtered result after the tab click comes from the
        // tab alone.
        spinner(R.id.station).setSelection(0);
        TabLayout tabs = ranking.requireView().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).view.performClick();
        shows("2 Jane Doe 230 pts", "Tom Carver 280 pts", "Jane Doe 230 pts");
    }

    @Test
    public void aRankingThatTheServerRefusesShowsTheErrorState() throws Exception {
        // User 0 means nobody is signed in, and without sync the stub answers the ranking request
        // with an error.
        device(0, false);
        ranking = open(RankingFragment_.builder().build());

        View error = ranking.requireView().findViewById(fr.zenberel.modules.common.R.id.lp_common_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The error state hides the swipe container holding the list.
        assertEquals(View.GONE, ranking.requireView().findViewById(R.id.swipe).getVisibility());
        TextView message = ranking.requireView().findViewById(fr.zenberel.modules.common.R.id.lp_common_error_message);
        assertTrue(message.getText().toString().startsWith("HTTP 404"));
    }

    /** What RankingManager.retrieveRank(userId, callback) gives, as the activity dashboard asks it: a rank or an error. */
    private static Object rankOf(int userId) {
        // A one-slot array lets the anonymous callback hand back either the rank or the exception.
        // waitFor polls until the slot is set, so a null rank would keep it polling.
        Object[] rank = new Object[1];
        new RankingManager().retrieveRank(userId, new ApiCache.Callback<Integer>() {
            @Override
            public void onDataRetrieved(Integer data, DateTime expirationDate, boolean fromCache, Exception e) {
                rank[0] = data;
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
                rank[0] = e;
            }
        });
        waitFor(() -> rank[0] != null);
        return rank[0];
    }

    @Test
    public void theUsersRankIsTheirPlaceInThePointsRankingOfTheLastSeason() throws Exception {
        device(501, false);
        // Matches the header place in the points ranking of the default season.
        assertEquals(2, rankOf(501));
    }

    @Test
    public void aUserWithoutADayThisSeasonHasRankZeroAndARefusedUserAnError() throws Exception {
        device(501, false);
        // Written after device has reset the stub, so user 302 has an empty statistics list for
        // this call.
        DataStore.write("skiplus/users/302.json", Map.of("statistics", List.of()));
        assertEquals(0, rankOf(302));
        // User 502 is refused by the stub, and the exception's text carries the HTTP 403 status.
        assertTrue(rankOf(502).toString().contains("HTTP 403"));
    }
}
