/*
 * Robolectric tests of how the challenge cards and the badge screen render stored challenge and
 * badge data. Each test prepares the device with device(501, true), opens a fragment through open,
 * and polls with AppDriver.waitFor until the screen's loading has filled its views.
 */
package fr.zenberel.skiplus.modules.challenge;

import static fr.zenberel.modules.login.AppDriver.waitFor;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.device;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.open;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.zenberel.skiplus.modules.challenge.ui.fragment.BadgeFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.ChallengesFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.view.BadgeViewHolder;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

/** The rules of the challenge cards and of the badge screen. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRulesTest {

    @Test
    public void aCardHasItsChallengesColourAFullBarOnceWonAndNoCounterWithoutBadges() throws Exception {
        // Challenge 10 is edited in the database before the screen opens, so the card reads the
        // edited values.
        Context context = device(501, true);
        TrackingDBHelper db = TrackingDBHelper.getInstance(context);
        Challenge season = db.searchChallengeWithId(10);
        season.setNbBadge(0);
        // A percentage of 150 shows as a bar of 100, so progress is capped once the challenge is
        // won.
        season.setPercentage(150f);
        db.updateChallenge(season);

        RecyclerView cards = open(ChallengesFragment_.builder().build()).requireView().findViewById(R.id.recyclerView);
        // One card means only the edited challenge is listed.
        waitFor(() -> cards.getChildCount() == 1);
        View card = cards.getChildAt(0);
        assertEquals("", ((TextView) card.findViewById(R.id.counterTextView)).getText().toString());
        assertEquals(100, ((ProgressBar) card.findViewById(R.id.progressBar)).getProgress());
        assertEquals(0xFF1E3A5F, ((ColorDrawable) card.findViewById(R.id.backgroundImage).getBackground()).getColor());
    }

    /**
     * Builds a badge screen for one badge id passed as ARG_ID_BADGE, and opens it.
     */
    private static Fragment badge(int id) {
        BadgeFragment_.FragmentBuilder_ builder = BadgeFragment_.builder();
        builder.arg("ARG_ID_BADGE", id);
        return open(builder.build());
    }

    @Test
    public void aBadgeNotWonSaysSoAndAnUnknownBadgeShowsTheErrorState() throws Exception {
        device(501, true);
        Fragment marathon = badge(2);
        TextView date = marathon.requireView().findViewById(R.id.badgeDate);
        waitFor(() -> "Not won yet".contentEquals(date.getText()));
        // A delta of 0 requires the exact alpha that BadgeViewHolder uses for badges not yet won.
        assertEquals(BadgeViewHolder.NOT_OBTAINED_ALPHA, marathon.requireView().findViewById(R.id.badgeImage).getAlpha(), 0f);

        // Id 42 has no badge, which sends the screen to its error state.
        Fragment unknown = badge(42);
        View error = unknown.requireView().findViewById(fr.zenberel.modules.common.R.id.lp_common_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This badge is not known yet", ((TextView) unknown.requireView()
                .findViewById(fr.zenberel.modules.common.R.id.lp_common_error_message)).getText().toString());
        // While the error shows, the badge content stays hidden.
        assertEquals(View.GONE, unknown.requireView().findViewById(R.id.badgeContent).getVisibility());
    }
}
