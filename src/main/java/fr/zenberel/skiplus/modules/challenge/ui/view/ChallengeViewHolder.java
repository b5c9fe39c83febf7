/*
 * Sets up a horizontal slider of challenge cards. A PagerSnapHelper makes each swipe settle on one
 * card, and ChallengeListAdapter is filled before it is attached. A main-thread Handler runs
 * slide, which advances one card and posts itself again, so sliding goes on until stopHandler
 * removes it. A tap on a card starts ChallengeFragment_ for that challenge through the given
 * fragment.
 */
package fr.zenberel.skiplus.modules.challenge.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.skiplus.modules.challenge.R;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.ChallengeFragment_;
import fr.zenberel.skiplus.modules.stations.ui.adapter.ChallengeListAdapter;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;

import java.util.List;

import kotlin.Unit;

/**
 * The challenge slider of the activity dashboard (fragment_activity_challenges): one challenge card at a
 * time, moving to the next one every SLIDE_DELAY_MILLIS from its creation until stopHandler; a tap on a card
 * opens its challenge in the fragment.
 */
public class ChallengeViewHolder extends RecyclerView.ViewHolder {

    /**
     * 5 s between slides, and also before the first slide after startHandler.
     */
    static final long SLIDE_DELAY_MILLIS = 5000;

    private final RecyclerView slider;
    private final LinearLayoutManager layoutManager;
    /**
     * Bound to the main looper, so slide always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            // The count is read on each run, so changes to the adapter are followed.
            int count = slider.getAdapter().getItemCount();
            // With zero or one card there is nothing to scroll to, but the task still posts itself
            // again.
            if (count > 1) {
                // from the card on display, which the user may have swiped to
                int current = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition());
                // findFirstCompletelyVisibleItemPosition gives -1 while no card is fully shown,
                // and max clamps that to 0. The modulo wraps around: with 3 cards, from position 2
                // the next is (2+1)%3 = 0.
                slider.smoothScrollToPosition((current + 1) % count);
            }
            // Posting itself again keeps the loop alive until the callbacks are removed.
            handler.postDelayed(this, SLIDE_DELAY_MILLIS);
        }
    };

    public ChallengeViewHolder(View itemView, Context context, final AbstractModuleFragment fragment,
                               List<Challenge> challenges) {
        super(itemView);
        slider = itemView.findViewById(R.id.challengeSlider);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        slider.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(slider);
        ChallengeListAdapter adapter = new ChallengeListAdapter(context, R.layout.challenge_item, challenge -> {
            fragment.startFragment(ChallengeFragment_.builder().challenge(challenge));
            // The click callback returns Unit, so Java has to hand back Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // Filled before setAdapter, so the slider's first layout already has the cards.
        adapter.replaceAll(challenges);
        slider.setAdapter(adapter);
        // Sliding starts as soon as the holder is built.
        startHandler();
    }

    public void startHandler() {
        // Removing first means a repeated start keeps a single loop instead of stacking a second
        // one that would double the pace.
        handler.removeCallbacks(slide);
        handler.postDelayed(slide, SLIDE_DELAY_MILLIS);
    }

    public void stopHandler() {
        // Once the pending post is removed nothing posts it again, because only a run of slide
        // does that.
        handler.removeCallbacks(slide);
    }
}
