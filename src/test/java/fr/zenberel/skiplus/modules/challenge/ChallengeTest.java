/*
 * Drives the Ski+ challenge screens under Robolectric, on data set up by device(501, true), and
 * checks their texts and progress values and that taps open the next screen. Screens are opened
 * with open(...). The screen that a tap leads to is found with shownAfter, which polls the
 * activity's shown fragment until one of the expected class has a view. The slider test also
 * advances the main looper's clock to drive the slider's timed moves.
 */
package fr.zenberel.skiplus.modules.challenge;

import static fr.zenberel.modules.login.AppDriver.waitFor;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.device;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.open;
import static fr.zenberel.skiplus.modules.ranking.SkiPlusScreensSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.login.AppDriver;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.BadgeFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.ChallengeFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.ChallengesFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.view.ChallengeViewHolder;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

/** The Ski+ challenges, challenge and badge screens and the challenge slider, on the data synchronised from the stub. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * Uses requireView, which throws if the screen has no view yet, so call it only after open or
     * shownAfter has returned the screen.
     */
    private static RecyclerView list(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    /**
     * Casts the view found by id to TextView, so the id must name a text view in the screen's
     * layout.
     */
    private static String text(Fragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    /** The screen now shown, once it is of that class and has its view. */
    private static Fragment shownAfter(Fragment previous, Class<?> type) {
        // A one-element array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a local variable; the value stored on the passing check is the one returned.
        Fragment[] shown = new Fragment[1];
        waitFor(() -> {
            shown[0] = AppDriver.shown((fr.zenberel.app.MainActivity_) previous.requireActivity());
            // Both conditions are needed because the new screen can be shown before its view
            // exists, and text() would then throw.
            return type.isInstance(shown[0]) && shown[0].getView() != null;
        });
        return shown[0];
    }

    @Test
    public void theChallengesListShowsTheChallengeCardsAndATapOpensTheChallenge() throws Exception {
        device(501, true);
        Fragment challenges = open(ChallengesFragment_.builder().build());
        RecyclerView cards = list(challenges, R.id.recyclerView);
        waitFor(() -> cards.getChildCount() == 1);

        View card = cards.getChildAt(0);
        assertEquals("Season explorer 1/3", rows(cards).get(0));
        assertEquals(66, ((ProgressBar) card.findViewById(R.id.progressBar)).getProgress());
        // The tap goes through the card's click listener, so the next screen is awaited with
        // shownAfter rather than read at once.
        card.performClick();

        Fragment challenge = shownAfter(challenges, ChallengeFragment_.class);
        assertEquals("Season explorer", text(challenge, R.id.challengeName));
    }

    @Test
    public void theChallengeScreenShowsTheStoredChallengeAndItsBadgesOpenTheBadgeScreen() throws Exception {
        Context context = device(501, true);
        // Challenge 11 is read from the local tracking database, so the screen gets the stored
        // challenge rather than one picked from the list.
        Challenge distance = TrackingDBHelper.getInstance(context).searchChallengeWithId(11);
        Fragment challenge = open(ChallengeFragment_.builder().challenge(distance).build());

        assertEquals("Ski far", text(challenge, R.id.challengeDescription));
        // The counter and the progress bar agree: one badge won out of two shows as 1/2 and as 50.
        assertEquals("1/2 badges won", text(challenge, R.id.challengeCounter));
        assertEquals(50, ((ProgressBar) challenge.requireView().findViewById(R.id.challengeProgress)).getProgress());
        RecyclerView badges = list(challenge, R.id.challengeBadges);
        // The badge rows are awaited rather than read at once, and both rows must match, in this
        // order.
        waitFor(() -> rows(badges).equals(List.of("First 10 km 50 pts", "Marathon 200 pts")));
        // The first badge's image must be fully opaque; a delta of 0 allows no difference from 1.
        assertEquals(1f, badges.getChildAt(0).findViewById(R.id.badgeImage).getAlpha(), 0f);
        badges.getChildAt(0).performClick();

        Fragment badge = shownAfter(challenge, BadgeFragment_.class);
        // The badge's name is awaited first, because the badge screen's texts are filled in after
        // its view exists.
        waitFor(() -> text(badge, R.id.badgeName).equals("First 10 km"));
        assertEquals("10 km in a day", text(badge, R.id.badgeDescription));
        assertEquals("50 points", text(badge, R.id.badgeGain));
        assertEquals("Won on 1/10/26", text(badge, R.id.badgeDate));
    }

    @Test
    public void theChallengeSliderMovesByItselfToTheNextChallengeAndStopsWhenAsked() throws Exception {
        Context context = device(501, true);
        TrackingDBHelper db = TrackingDBHelper.getInstance(context);
        // the dashboard's screen, which hosts the slider and opens the challenges
        AbstractModuleFragment host = (AbstractModuleFragment) open(ChallengesFragment_.builder().build());
        // The slider layout is inflated with attachToRoot false and then added to the host's view,
        // so its RecyclerView is measured and laid out like a shown view.
        ViewGroup parent = (ViewGroup) host.requireView();
        View view = LayoutInflater.from(host.requireContext()).inflate(R.layout.fragment_activity_challenges, parent, false);
        parent.addView(view);
        // The holder gets challenges 10, 11 and 12 in that order, so slider positions 0, 1 and 2
        // are those challenges.
        ChallengeViewHolder slider = new ChallengeViewHolder(view, host.requireContext(), host,
                List.of(db.searchChallengeWithId(10), db.searchChallengeWithId(11), db.searchChallengeWithId(12)));
        RecyclerView cards = view.findViewById(R.id.challengeSlider);
        LinearLayoutManager layout = (LinearLayoutManager) cards.getLayoutManager();
        // Runs pending work so the slider is laid out before its first visible position is read.
        AppDriver.idle();
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());

        // Each 5 seconds of main-looper time moves the slider one card: to 1, then 2, then back to
        // 0 after the last card, so it wraps around.
        for (int expected : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> layout.findFirstCompletelyVisibleItemPosition() == expected);
        }
        // After stopHandler, 15 seconds (three slider periods) pass and the slider stays on card
        // 0, the card it had wrapped back to.
        slider.stopHandler();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());

        // Child 0 is the card of challenge 10, and its tap opens that challenge's screen.
        cards.getChildAt(0).performClick();
        assertEquals("Season explorer", text(shownAfter(host, ChallengeFragment_.class), R.id.challengeName));
    }
}
