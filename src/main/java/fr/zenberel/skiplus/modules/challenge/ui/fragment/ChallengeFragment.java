/*
 * Shows one challenge. The header comes from the Challenge argument; the child challenges and
 * badges come from the database. afterViews fills the header, builds the two lists and their tap
 * handlers, and calls loadContent. loadContent reads the stored challenge again by id and collects
 * its children and badges, then passes them to setContent, which refills both adapters.
 * ChallengeFragment_ injects the argument and decides which thread loadContent and setContent run
 * on.
 */
package fr.zenberel.skiplus.modules.challenge.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.challenge.ui.adapter.BadgeRecyclerAdapter;
import fr.zenberel.skiplus.modules.stations.ui.adapter.ChallengeListAdapter;
import fr.zenberel.skiplus.modules.tracking.ui.utils.SkiPlusImageUtils;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.BadgeChallenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ChallengeChallenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * A challenge as the Ski+ database holds it: its image, name, description, badges won over its badges with
 * its progress, its gift, then its own challenges and its badges, each opening on a tap.
 */
public class ChallengeFragment extends AbstractModuleFragment {

    /**
     * Comes from the challenge argument. The top bar and header use this object, while the lists
     * use the record read again in loadContent.
     */
    protected Challenge challenge;

    ImageView challengeImage;
    TextView challengeName;
    TextView challengeDescription;
    TextView challengeCounter;
    ProgressBar challengeProgress;
    TextView challengeGift;
    RecyclerView challengeChildren;
    RecyclerView challengeBadges;

    private ChallengeListAdapter childrenAdapter;
    private BadgeRecyclerAdapter badgeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateViewWithTheme(inflater, container, R.layout.lp_skiplus_challenge_fragment);
    }

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(challenge.getName());
    }

    protected void afterViews() {
        Context context = requireContext();
        challengeName.setText(challenge.getName());
        challengeDescription.setText(challenge.getDescription());
        // Shows badges won against the total, for example 3 and 10 through sp_challenge_counter.
        challengeCounter.setText(getString(R.string.sp_challenge_counter, challenge.getNbBadgeWon(), challenge.getNbBadge()));
        // The percentage is capped at 100 and then truncated: 130.5 shows 100, and 42.7 shows 42.
        challengeProgress.setProgress((int) Math.min(100f, challenge.getPercentage()));
        // The gift line is hidden when there is no gift description.
        challengeGift.setVisibility(challenge.getGiftDesc() != null ? View.VISIBLE : View.GONE);
        challengeGift.setText(getString(R.string.sp_challenge_gift, challenge.getGiftDesc()));
        SkiPlusImageUtils.loadSmallThenBig(ConfigHelper.getInstance(context).getUrlWebService() + challenge.getImage(),
                challengeImage, true, false);

        // A tap on a child opens another ChallengeFragment_ for that child. The callback returns
        // Unit.INSTANCE because the adapter takes a Kotlin function.
        childrenAdapter = new ChallengeListAdapter(context, R.layout.challenge_item, child -> {
            startFragment(ChallengeFragment_.builder().challenge(child));
            return Unit.INSTANCE;
        });
        challengeChildren.setLayoutManager(new LinearLayoutManager(context));
        challengeChildren.setAdapter(childrenAdapter);
        // A tap on a badge opens BadgeFragment_ with only the badge id; that fragment reads the
        // badge itself.
        badgeAdapter = new BadgeRecyclerAdapter(badge -> {
            BadgeFragment_.FragmentBuilder_ builder = BadgeFragment_.builder();
            builder.arg(BadgeFragment.ARG_ID_BADGE, badge.getId());
            startFragment(builder);
            return Unit.INSTANCE;
        });
        challengeBadges.setLayoutManager(new LinearLayoutManager(context));
        challengeBadges.setAdapter(badgeAdapter);
        // Both adapters already exist here, so setContent can fill them.
        loadContent();
    }

    /** Reads the challenge's challenges and badges; runs in the background (see ChallengeFragment_). */
    protected void loadContent() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The lists come from the stored record found by id, not from the argument object.
        Challenge stored = TrackingDBHelper.getInstance(context).searchChallengeWithId(challenge.getId());
        List<Challenge> children = new ArrayList<>();
        List<Badge> badges = new ArrayList<>();
        // With no stored record, both lists stay empty and setContent clears the adapters.
        if (stored != null) {
            // The order of children and badges follows the order of the stored links.
            for (ChallengeChallenge link : stored.getChallenges()) {
                children.add(link.getChild());
            }
            for (BadgeChallenge link : stored.getBadgeChallengeList()) {
                badges.add(link.getBadge());
            }
        }
        setContent(children, badges);
    }

    /** Runs on the main thread (see ChallengeFragment_). */
    protected void setContent(List<Challenge> children, List<Badge> badges) {
        childrenAdapter.replaceAll(children);
        badgeAdapter.replaceAll(badges);
    }
}
