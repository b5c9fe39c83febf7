package fr.zenberel.skiplus.modules.challenge.ui.fragment;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.stations.ui.adapter.ChallengeListAdapter;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.util.List;

import kotlin.Unit;

/**
 * The challenges of the user (the root challenges of the Ski+ database) as cards; a tap opens the challenge.
 */
public class ChallengesFragment extends BaseRecyclerViewFragment {

    private ChallengeListAdapter adapter;

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(context.getString(R.string.sp_challenges));
    }

    @Override
    protected void afterViews() {
        adapter = new ChallengeListAdapter(requireContext(), R.layout.challenge_item, challenge -> {
            startFragment(ChallengeFragment_.builder().challenge(challenge));
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(adapter);
        // the list comes from the database, which the activity dashboard keeps in sync
        setEnabledSwipeRefreshLayout(false);
        load(CacheStrategy.ASYNC_IF_NEEDED);
    }

    @Override
    protected void load(int maxCache) {
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);
        loadChallenges();
    }

    /** Runs in the background (see ChallengesFragment_). */
    protected void loadChallenges() {
        Context context = getContext();
        if (context != null) {
            setChallenges(TrackingDBHelper.getInstance(context).getRootChallengeList());
        }
    }

    /** Runs on the main thread (see ChallengesFragment_). */
    protected void setChallenges(List<Challenge> challenges) {
        adapter.replaceAll(challenges);
        stateDelegate.setState(UIStateDelegate.UIState.DATA);
    }
}
