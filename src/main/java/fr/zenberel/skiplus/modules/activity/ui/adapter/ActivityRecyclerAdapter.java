/*
 * Builds the activity dashboard list: an optional challenge slider, a statistics numbers block,
 * then a variable set of tappable cells that each open another fragment through the host
 * ActivityFragment. getItemCount is the only place that assigns the row index fields, in a fixed
 * order, giving -1 to each hidden row. getItemViewType and onBindViewHolder then match positions
 * against those fields, so they depend on getItemCount having run first. The constructor computes
 * the day and point totals once. onPause and onResume forward to the handler of the most recently
 * created challenge holder.
 */
package fr.zenberel.skiplus.modules.activity.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.ui.fragment.ActivityFragment;
import fr.zenberel.skiplus.modules.activity.ui.fragment.DaysListActivityFragment_;
import fr.zenberel.skiplus.modules.activity.ui.fragment.MoviesFragment_;
import fr.zenberel.skiplus.modules.activity.ui.fragment.PhotosFragment_;
import fr.zenberel.skiplus.modules.activity.ui.fragment.PointsListActivityFragment_;
import fr.zenberel.skiplus.modules.activity.ui.viewHolder.CellViewHolder;
import fr.zenberel.skiplus.modules.activity.ui.viewHolder.NumbersViewHolder;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.ChallengesFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.view.ChallengeViewHolder;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment_;
import fr.zenberel.skiplus.modules.ranking.ui.fragment.RankingFragment_;
import fr.zenberel.skiplus.modules.rossignol.ui.fragment.ConfigurationFragment_;
import fr.zenberel.skiplus.modules.tracking.core.model.media.MediaType;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPassManager;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.util.List;

public class ActivityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; anything
     * other than the slider or numbers position is a generic cell.
     */
    private static final int CHALLENGE = 0;
    private static final int NUMBERS = 1;
    private static final int CELL = 2;

    private final List<Statistic> mStatistics;
    private final List<Station> mStations;
    private final List<SkiPlusConfiguration.Category> visibleCategories;

    private final Context mContext;
    private final List<Challenge> mChallenges;
    private final SkiPlusConfiguration mConfiguration;
    private final ActivityFragment mActivityFragment;

    private final Boolean mShouldAnimate;
    private int mRank;

    private ChallengeViewHolder mCurrentChallenges;

    /**
     * Adapter positions of each row, written by getItemCount; -1 marks a row that is hidden and so
     * can never equal a real position.
     */
    private int mChallengesSliderIndex;
    private int mStatisticNumberIndex;
    private int mPointsIndex;
    private int mNbDaysIndex;
    private int mChallengesIndex;
    private int mStationsPhotosIndex;
    private int mStationsMoviesIndex;
    private int mFriendsIndex;
    private int mRankingIndex;
    private int mRossignolIndex;

    /**
     * Totals computed once from the constructor's statistics; later changes to that list are not
     * reflected here.
     */
    private int mNbDays;
    private int mPoints;

    public ActivityRecyclerAdapter(
        Context context,
        final ActivityFragment activityFragment,
        SkiPlusConfiguration configuration,
        final List<Challenge> challenges,
        List<Statistic> statistics,
        List<Station> stations,
        Boolean shouldAnimate, final List<SkiPlusConfiguration.Category> visibleCategories){
        mContext = context;
        mActivityFragment = activityFragment;
        mConfiguration = configuration;
        mChallenges = challenges;
        mStatistics = statistics;
        mStations = stations;
        mShouldAnimate = shouldAnimate;

        mNbDays = 0;
        mPoints = 0;

        // Each statistic counts as one day and adds its badge and elevation points, e.g. two
        // statistics with (10 + 5) and (0 + 20) give 2 days and 35 points; a null list leaves both
        // at 0 and the cells then show "-".
        if (statistics != null) {
            for (Statistic statistic : statistics) {
                mNbDays += 1;
                mPoints += statistic.getPointsBadges() + statistic.getPointsDenivele();
            }
        }
        this.visibleCategories = visibleCategories;
    }

    /**
     * Stops the challenge holder's handler; does nothing if no challenge holder has been created
     * yet.
     */
    public void onPause(){
        if(mCurrentChallenges != null){
            mCurrentChallenges.stopHandler();
            }
        }

    public void onResume(){
        if(mCurrentChallenges != null){
            mCurrentChallenges.startHandler();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder vh = null;

        switch (type) {
            case CHALLENGE: {
                // Stops the handler of any previously created challenge holder before the
                // reference is replaced, so an older holder is not left running untracked by
                // onPause and onResume.
                onPause();
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_activity_challenges, parent, false);
                    vh = mCurrentChallenges = new ChallengeViewHolder(view,mContext,mActivityFragment,mChallenges);

            }
            break;
            case NUMBERS: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_activity_numbers, parent, false);
                vh = new NumbersViewHolder(view, false,mConfiguration.shouldDisplaySpeed());
            }
            break;
            case CELL: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_activity_cell, parent, false);
                view.setVisibility(View.VISIBLE);
                vh = new CellViewHolder(view);
            }
            break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches are tested in order against the index fields; the challenge slider position
        // matches none of them, so that holder receives no binding here.
        if (position == mStatisticNumberIndex) {
            ((NumbersViewHolder) holder).setStatistics(mStatistics, this.mShouldAnimate);
        } else if(position == mRankingIndex){
            ((CellViewHolder) holder).setTitleAndValue(mContext.getString(R.string.sp_ranking),mRank != 0?String.valueOf(mRank):"-");
            ((CellViewHolder) holder).hideValue(false);
            ((CellViewHolder) holder).setOnClickListener(v -> mActivityFragment.startFragment(RankingFragment_.builder()));
        } else if(position == mFriendsIndex){
            ((CellViewHolder) holder).setTitleAndValue(mContext.getString(R.string.fragment_activity_my_friends),"");
            ((CellViewHolder) holder).hideValue(true);
            ((CellViewHolder) holder).setOnClickListener(v -> mActivityFragment.startFragment(MyFriendsFragment_.builder().configuration(mConfiguration)));
        } else if (position == mPointsIndex) {
            ((CellViewHolder) holder).setTitleAndValue(mContext.getString(R.string.fragment_activity_points), mStatistics != null ? mPoints + "" : "-");
            ((CellViewHolder) holder).hideValue(false);
            ((CellViewHolder) holder).setOnClickListener(v -> mActivityFragment.startFragment(PointsListActivityFragment_.builder()));
        } else if (position == mNbDaysIndex) {
            ((CellViewHolder) holder).setTitleAndValue(mContext.getString(R.string.fragment_activity_days), mStatistics != null ? mNbDays + "" : "-");
            ((CellViewHolder) holder).hideValue(false);
            ((CellViewHolder) holder).setOnClickListener(v -> {
                DaysListActivityFragment_.FragmentBuilder_ builder = DaysListActivityFragment_.builder();
                builder.configuration(mConfiguration);
                mActivityFragment.startFragment(builder);
            });
        } else if (position == mChallengesIndex) {
            // Sums badges won across all challenges, e.g. challenges with 2 and 3 badges show 5;
            // mChallenges must be non-null.
            int nbBadgeWon = 0;

            for (Challenge challenge : mChallenges) {
                nbBadgeWon += challenge.getNbBadgeWon();
            }

            ((CellViewHolder) holder).setTitleAndValue(mContext.getString(R.string.fragment_activity_challenges), nbBadgeWon + "");
            ((CellViewHolder) holder).hideValue(false);
            ((CellViewHolder) holder).setOnClickListener(v -> mActivityFragment.startFragment(ChallengesFragment_.builder()));
        } else if (position == mStationsPhotosIndex) {
            ((CellViewHolder) holder).setTitleAndValue(mContext.getString(R.string.fragment_activity_pictures), SkiPassManager.getInstance(mContext).getCurrentSkiPassMediaDisplayCount(MediaType.Photo));
            ((CellViewHolder) holder).hideValue(false);
            ((CellViewHolder) holder).setOnClickListener(v -> mActivityFragment.startFragment(PhotosFragment_.builder()));
        } else if (position == mStationsMoviesIndex) {
            ((CellViewHolder) holder).setTitleAndValue(mContext.getString(R.string.fragment_activity_movies), SkiPassManager.getInstance(mContext).getCurrentSkiPassMediaDisplayCount(MediaType.Video));
            ((CellViewHolder) holder).hideValue(false);
            ((CellViewHolder) holder).setOnClickListener(v -> mActivityFragment.startFragment(MoviesFragment_.builder()));
        } else if(position == mRossignolIndex){
            ((CellViewHolder) holder).setTitleAndValue(mContext.getString(R.string.lp_sp_rossignol_title),"");
            ((CellViewHolder) holder).hideValue(true);
            ((CellViewHolder) holder).setIcon(R.drawable.lp_sp_rossignol_logo);
            ((CellViewHolder) holder).setOnClickListener(v -> mActivityFragment.startFragment(ConfigurationFragment_.builder()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the slider is hidden its index is -1, so position 0 falls through to the numbers
        // check.
        if (position == mChallengesSliderIndex) return CHALLENGE;
        else if (position == mStatisticNumberIndex) return NUMBERS;
        else return CELL;
    }

    @Override
    public int getItemCount() {
        // Worked layout: with non-empty challenges, categories BRAND, POINTS and CHALLENGE,
        // non-null statistics, no photo or video RFID and no FRIENDS, the indexes are slider 0,
        // numbers 1, points 2, days 3, challenges 4, ranking 5, and the count is 6.
        int startIndex = 0;
        int currentIndex = 0;

        if ((mChallenges.size() > 0)&&(visibleCategories.contains(SkiPlusConfiguration.Category.BRAND))) {
            mChallengesSliderIndex = currentIndex = startIndex;
            currentIndex++;
        } else {
            mChallengesSliderIndex = -1;
        }

        // The numbers block and the days row are always present, whatever the visible categories.
        mStatisticNumberIndex = currentIndex;
        currentIndex++;

        if(visibleCategories.contains(SkiPlusConfiguration.Category.ROSSIGNOL)){
            mRossignolIndex = currentIndex;
            currentIndex++;
        } else {
            mRossignolIndex = -1;
        }

        if(visibleCategories.contains(SkiPlusConfiguration.Category.POINTS)) {
            mPointsIndex = currentIndex;
            currentIndex++;
        } else {
            mPointsIndex = -1;
        }

        mNbDaysIndex = currentIndex;
        currentIndex++;

        // The challenges, ranking, photo and video rows are laid out only when statistics were
        // supplied.
        if (mStatistics != null) {
            if ((mChallenges.size() > 0)&&(visibleCategories.contains(SkiPlusConfiguration.Category.CHALLENGE))) {
                mChallengesIndex = currentIndex;
                currentIndex++;
            } else {
                mChallengesIndex = -1;
            }

            mRankingIndex = currentIndex;
            currentIndex++;

            // Photo and video rows need both a station with a non-zero RFID value and their
            // category to be visible.
            if(hasPhotoRFID() && visibleCategories.contains(SkiPlusConfiguration.Category.PHOTO)){
                mStationsPhotosIndex = currentIndex;
                currentIndex++;
            } else {
                mStationsPhotosIndex = -1;
            }

            if(hasVideoRFID() && visibleCategories.contains(SkiPlusConfiguration.Category.VIDEO)){
                mStationsMoviesIndex = currentIndex;
                currentIndex++;
            } else {
                mStationsMoviesIndex = -1;
            }

        }

        // Friends is placed last so that the running counter equals the total row count on return.
        if(visibleCategories.contains(SkiPlusConfiguration.Category.FRIENDS)){
            mFriendsIndex = currentIndex;
            currentIndex++;
        } else {
            mFriendsIndex = -1;
        }

        return currentIndex;
    }

    /**
     * Outside resort mode, returns true as soon as any supplied station has a non-zero photo RFID,
     * and requires mStations to be non-null. In resort mode it checks only the configured resort
     * station from the database, returning false when that station is not found.
     */
    private boolean hasPhotoRFID(){
        if(ClientConfig.getInstance().isNotResort()){
            boolean has = false;
            for(Station station : mStations){
                if(station.getPhotoRFID() != 0){
                    has = true;
                    break;
                }
            }
            return has;
        } else {
            Station station = TrackingDBHelper.getInstance(mContext).getStationWithId(ClientConfig.getInstance().skiPlusResortId);
            if(station != null && station.getPhotoRFID() != 0){
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same selection as hasPhotoRFID, applied to the video RFID value.
     */
    private boolean hasVideoRFID() {
        if(ClientConfig.getInstance().isNotResort()){
            boolean has = false;
            for(Station station : mStations){
                if(station.getVideoRFID() != 0){
                    has = true;
                    break;
                }
            }
            return has;
        } else {
            Station station = TrackingDBHelper.getInstance(mContext).getStationWithId(ClientConfig.getInstance().skiPlusResortId);
            if(station != null && station.getVideoRFID() != 0){
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Refreshes only the ranking row, and only when the last getItemCount made it visible; a rank
     * of 0 is shown as "-".
     */
    public void setRank(int rank){
        mRank = rank;
        if(mRankingIndex >= 0) notifyItemChanged(mRankingIndex);
    }
}
