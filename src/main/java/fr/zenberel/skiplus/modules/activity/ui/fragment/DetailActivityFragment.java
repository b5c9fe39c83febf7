/*
 * Shows one ski day, chosen by year, month and day arguments, as a map child fragment behind a
 * bottom sheet of statistic blocks, each block driven by its own delegate. onCreate reads the
 * arguments, the current user and the unit setting. onViewCreated configures the sheet and builds
 * every delegate, and only then starts loadData on a new thread, because refreshDisplay calls
 * those delegates. loadData fetches missing track files, merges the day's positions, thins them
 * with getRemarkablePosition and posts the results to refreshDisplay on the UI thread. The share
 * menu action renders the same statistic into a separate layout and shares it as an image.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.utils.DimensUtils;
import fr.zenberel.modules.common.utils.DistanceUtils;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.ShareUtils;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.databinding.FragmentDetailActivityBinding;
import fr.zenberel.skiplus.modules.activity.ui.delegate.BlockBadgeDelegate;
import fr.zenberel.skiplus.modules.activity.ui.delegate.BlockDistanceAndDurationDelegate;
import fr.zenberel.skiplus.modules.activity.ui.delegate.BlockRossignolDelegate;
import fr.zenberel.skiplus.modules.activity.ui.delegate.BlockSkiDelegate;
import fr.zenberel.skiplus.modules.activity.ui.delegate.BlockVerticalDropAndRunsDelegate;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.BadgeFragment_;
import fr.zenberel.skiplus.modules.challenge.ui.fragment.ChallengeFragment_;
import fr.zenberel.skiplus.modules.rossignol.core.repository.RunRepository;
import fr.zenberel.skiplus.modules.rossignol.ui.fragment.RunListFragment_;
import fr.zenberel.skiplus.modules.tracking.core.rest.TrackingRestService;
import fr.zenberel.skiplus.modules.tracking.ui.utils.MediaUtils;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Tracking;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFile;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFileHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingPosition;
import fr.zenberel.skiplus.modules.trackingcore.core.model.User;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Also serves as the click listener for challenge items, opening the challenge screen for the
 * clicked one.
 */
public class DetailActivityFragment extends AbstractModuleFragment implements ArrayListRecyclerAdapter.OnClickListener<Challenge> {

    /**
     * Argument keys for the day shown; the three date keys are also passed on to the fallback map
     * fragment in displayMap.
     */
    public static final String DATE_YEAR_KEY = "DATE_YEAR_KEY";
    public static final String DATE_MONTH_KEY = "DATE_MONTH_KEY";
    public static final String DATE_DAY_KEY = "DATE_DAY_KEY";
    /**
     * When true the bottom sheet is hidden and only the map is shown, with no bottom padding.
     */
    public static final String ONLY_SHOW_MAP = "ONLY_SHOW_MAP";
    /**
     * Upper bound on the points getRemarkablePosition returns for a chart; longer lists are
     * thinned to one point per bucket.
     */
    private static final int MAX_REMARKABLE_POINTS = 100;

    BlockSkiDelegate skiDelegate;

    TrackingRestService trackingRestService;

    BlockRossignolDelegate rossignolDelegate;

    BlockVerticalDropAndRunsDelegate elevationAndDownDelegate;

    BlockDistanceAndDurationDelegate distanceAndDurationDelegate;

    BlockBadgeDelegate badgeDelegate;

    RunRepository runRepository;

    /**
     * Set in onCreateView and read by every later view step.
     */
    FragmentDetailActivityBinding binding;

    private BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * Month is 1-based, since Joda's LocalDate and the title format both take it directly.
     */
    private int year;
    private int month;
    private int dayOfMonth;
    private User currentUser;
    private boolean isMetric;
    private boolean onlyShowMap;
    /**
     * Passed to the distance and duration block on each refresh, so it only matters when
     * refreshDisplay runs.
     */
    public boolean shouldDisplaySpeed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the module theme, then keeps the binding so later callbacks reach the
        // views by id.
        return (binding = FragmentDetailActivityBinding.bind(inflateViewWithTheme(inflater, container,
                R.layout.fragment_detail_activity))).getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null user makes loadData and takeScreenShot do nothing, so the progress indicator
        // stays visible.
        currentUser = UserHelper.getCurrentUser(getActivity());
        trackingRestService = new TrackingRestService(getActivity());

        // Read once here; the two chart blocks and the share card all use this value.
        isMetric = SettingsManager_.getInstance_(getContext()).isDistanceUnitMetric();

        // Missing keys read as 0 and a missing flag as false; with no arguments at all, loadData
        // returns without loading.
        if(getArguments() != null) {
            year = getArguments().getInt(DATE_YEAR_KEY);
            month = getArguments().getInt(DATE_MONTH_KEY);
            dayOfMonth = getArguments().getInt(DATE_DAY_KEY);
            onlyShowMap = getArguments().getBoolean(ONLY_SHOW_MAP, false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Day and month are zero-padded and the year padded to four digits, so day 5 of month 3
        // starts the title with "05/03/".
        String date = String.format(Locale.getDefault(), "%02d/%02d/%04d", dayOfMonth, month, year);
        topBarConfig.setTitle(getString(R.string.detail_activity_fragment_title) + " " + date);
        requestNavigationBarsUpdate();

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet);
        if(onlyShowMap) {
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            // The peek height is a quarter of the parent's height: a 2000 px parent gives a 500 px
            // peek, which refreshDisplay also passes to the map as bottom padding.
            int screenHeight = ((ViewGroup) binding.getRoot().getParent()).getHeight();
            final int defaultNotchContainerHeight = (int) DimensUtils.convertDpToPx(view.getContext(), 24f);
            bottomSheetBehavior.setHideable(false);
            // The half-expanded state sits at 70% of the parent height.
            bottomSheetBehavior.setHalfExpandedRatio(0.7f);
            bottomSheetBehavior.setPeekHeight(screenHeight / 4);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {}

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // Shrink and fade the notch over the last 10% of the slide
                    float ratio;
                    // Offset 0.95 gives ratio 0.5, so the notch is drawn at half its 24 dp height
                    // and at half opacity; at full expansion (1.0) it reaches 0.
                    if(slideOffset > 0.9) {
                        ratio = (1 - slideOffset) * 10f;
                    } else {
                        ratio = 1;
                    }
                    ViewGroup.LayoutParams layoutParams = binding.notchContainer.getLayoutParams();
                    layoutParams.height = (int) (defaultNotchContainerHeight * ratio);
                    binding.notchContainer.setLayoutParams(layoutParams);
                    binding.notchContainer.setAlpha(ratio);
                }
            });
        }

        // The callback opens the run list for the same date and returns null because the callback
        // must return a value; the badge and challenge callbacks below do the same.
        rossignolDelegate = new BlockRossignolDelegate(binding.blockRossignol, new LocalDate(year, month, dayOfMonth), () -> {
            RunListFragment_.FragmentBuilder_ builder = new RunListFragment_.FragmentBuilder_();
            builder.date(new LocalDate(year, month, dayOfMonth));
            openFragment(builder.build());
            return null;
        });

        elevationAndDownDelegate = new BlockVerticalDropAndRunsDelegate(
            binding.blockElevationAndDown,
            isMetric
        );

        distanceAndDurationDelegate = new BlockDistanceAndDurationDelegate(binding.blockDistanceAndDuration, isMetric);

        badgeDelegate = new BlockBadgeDelegate(
            binding.blockBadges,
            badge -> { openBadgeScreen(badge); return null; },
            challenge -> { openChallengeScreen(challenge); return null; }
        );

        skiDelegate = new BlockSkiDelegate(binding.blockSki);
        // Loading runs off the UI thread because it reads the database and may download files; its
        // results come back through runOnUiThread.
        new Thread(this::loadData).start();
    }

    public void loadData() {

        // Stops before any work if the fragment is already detached.
        if (isDetached()) return;

        if (currentUser != null && getArguments() != null) {
            TrackingDBHelper trackingDBHelper = TrackingDBHelper.getInstance(requireContext());
            // One statistic per user and day; without it nothing is shown and the progress
            // indicator stays.
            final Statistic statistic = trackingDBHelper.searchStatisticWithIdUserAndDate(currentUser.getId(), dayOfMonth, month, year);
            if (statistic != null) {
                // Download the tracking files that are missing locally
                for (TrackingFile trackingFile : statistic.getTrackings()) {
                    // The outer catch covers failures to locate the local file and the inner one
                    // covers download or write failures, so one bad file does not stop the others.
                    try {
                        File file = TrackingFileHelper.getTrackingFile(getActivity(), trackingFile.getDate());
                        if (!file.exists()) {
                            try {
                                Tracking tracking = trackingRestService.getTracking(currentUser.getId(), trackingFile.getDate());
                                Logger.debug("Try to download file");
                                TrackingFileHelper.writeTrackingFile(getActivity(), tracking);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.debug("File:" + file.getPath() + " exists");
                        }
                    } catch (Exception e) {
                        Logger.debug(e.getMessage());
                    }
                }

                List<TrackingPosition> positions = new ArrayList<>();
                // Sorts a copy by date so the merged track is in chronological order while the
                // statistic's own list keeps its order.
                List<TrackingFile> listeTrackingFiles = new ArrayList<>(statistic.getTrackings());
                Collections.sort(listeTrackingFiles, new TrackingFileComparator());
                for (TrackingFile trackingFile : listeTrackingFiles) {
                    try {
                        Tracking t = TrackingFileHelper.readTrackingFile(getActivity(), trackingFile.getDate());
                        if (t != null) {
                            // Empty tracks contribute nothing, and a read failure skips only that
                            // file.
                            if (t.getTrack().size() > 0) {
                                positions.addAll(t.getTrack());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The day runs from 00:00 to 23:59 in the default time zone; badges and challenges
                // dated in that range are shown for this day.
                long dateStart = (new DateTime(statistic.getYear(), statistic.getMonth(), statistic.getDay(), 0, 0)).getMillis();
                long dateEnd = (new DateTime(statistic.getYear(), statistic.getMonth(), statistic.getDay(), 23, 59)).getMillis();
                List<Badge> listBadge = trackingDBHelper.getBadgeListForDates(dateStart, dateEnd);
                List<Challenge> listChallenge = trackingDBHelper.getChallengeListForDates(dateStart, dateEnd);

                List<TrackingPosition> remarkableSpeedPositions = new ArrayList<>();
                List<TrackingPosition> remarkableAltitudePositions = new ArrayList<>();
                // With no positions both chart lists stay empty instead of being computed.
                if(positions.size() > 0) {
                    Logger.debug("Nb points total:" + positions.size());
                    remarkableSpeedPositions = getRemarkablePosition(positions, TYPE_VALUE.SPEED);
                    remarkableAltitudePositions = getRemarkablePosition(positions, TYPE_VALUE.ALTITUDE);
                    Logger.debug("Nb points speed:" + remarkableSpeedPositions.size());
                    Logger.debug("Nb points altitude:" + remarkableAltitudePositions.size());
                }

                // Negative results become 0 before reaching the ski block.
                int bestScoreSkiDay = Math.max(0, trackingDBHelper.getBestScoreSkiDay());

                // Copies into new locals because the lambda needs effectively final variables and
                // both lists were reassigned above.
                List<TrackingPosition> finalRemarkableAltitudePositions = remarkableAltitudePositions;
                List<TrackingPosition> finalRemarkableSpeedPositions = remarkableSpeedPositions;
                runOnUiThread(() -> refreshDisplay(statistic, finalRemarkableAltitudePositions, finalRemarkableSpeedPositions, listChallenge, listBadge, bestScoreSkiDay));

            } else {
                Logger.debug("Statistic null");
            }

        }
    }

    public void refreshDisplay(
            Statistic statistic,
            List<TrackingPosition> finalRemarkableAltitudePositions,
            List<TrackingPosition> finalRemarkableSpeedPositions,
            List<Challenge> listChallenge,
            List<Badge> listBadge,
            int bestScoreSkiDay) {
        // In map-only mode no delegate is updated, and the map gets no bottom padding since the
        // sheet is hidden.
        if(onlyShowMap) {
            displayMap(0);
        } else {
            rossignolDelegate.update();
            elevationAndDownDelegate.update(statistic, finalRemarkableAltitudePositions);
            distanceAndDurationDelegate.update(statistic, finalRemarkableSpeedPositions, shouldDisplaySpeed);
            badgeDelegate.update(statistic, listChallenge, listBadge);
            skiDelegate.update(statistic, bestScoreSkiDay);

            // Resets the sheet's scroll to the top and reveals the sheet. The map's bottom padding
            // then equals the peek height, so the collapsed sheet does not cover it.
            binding.scrollView.scrollTo(0, 0);
            binding.bottomSheet.setVisibility(View.VISIBLE);
            displayMap(bottomSheetBehavior.getPeekHeight());
        }

        // The indicator is hidden in both modes and only here, so a load that finds no statistic
        // leaves it showing.
        binding.progress.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegates exist only after onViewCreated, and these checks skip them before then;
        // only the two chart delegates receive lifecycle calls.
        if(elevationAndDownDelegate != null) {
            elevationAndDownDelegate.onResume();
        }

        if(distanceAndDurationDelegate != null) {
            distanceAndDurationDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        // The delegates pause before the fragment itself, the reverse of the order in onResume.
        if(elevationAndDownDelegate != null) {
            elevationAndDownDelegate.onPause();
        }
        if(distanceAndDurationDelegate != null) {
            distanceAndDurationDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(fr.zenberel.modules.common.R.menu.lp_common_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Consumes the share item; every other item goes to the superclass.
        if (item.getItemId() == fr.zenberel.modules.common.R.id.menuShare) {
            shareDetail();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void shareDetail() {
        // Sharing consists only of building the screenshot and handing it to ShareUtils.
        takeScreenShot();
    }

    protected void takeScreenShot() {
        if (currentUser != null && getArguments() != null) {
            TrackingDBHelper trackingDBHelper = TrackingDBHelper.getInstance(requireContext());
            // Runs on the calling thread and queries the statistic again instead of reusing what
            // loadData loaded.
            final Statistic statistic = trackingDBHelper.searchStatisticWithIdUserAndDate(currentUser.getId(), dayOfMonth, month, year);
            if (statistic != null) {
                // Inflated with the fragment view as parent for layout params but not attached, so
                // it is never shown on screen.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_detail, (ViewGroup) getView(), false);
                ((TextView)view.findViewById(R.id.distanceTitle)).setText(getString(R.string.fragment_activity_distance,
                    DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DISTANCE, isMetric)));
                ((TextView)view.findViewById(R.id.dropTitle)).setText(getString(R.string.fragment_activity_denivele,
                    DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DENIVELE, isMetric)));
                ((TextView)view.findViewById(R.id.altitudeTitle)).setText(getString(R.string.fragment_activity_altitude_max,
                    DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.ALTITUDE, isMetric)));
                ((TextView)view.findViewById(R.id.speedTitle)).setText(getString(R.string.fragment_activity_speed_max,
                    DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.SPEED, isMetric)));

                double altitude = statistic.getMaxAltitude();
                double drop = statistic.getDenivele();
                // For example, 10 m/s times 3.6 gives 36 km/h, and 12500 m divided by 1000 gives
                // 12.5 km, shown as 13 after Math.round.
                double speed = statistic.getMaxSpeed() * 3.6;
                double distance = statistic.getDistance() / 1000.0;
                // Statistics are stored in metres and m/s, shown in km and km/h. The imperial
                // conversion also feeds the drop in the share message below.
                if(!isMetric) {
                    altitude = DistanceUtils.convertMeterToFeet(altitude);
                    drop = DistanceUtils.convertMeterToFeet(drop);
                    speed = DistanceUtils.convertKmToMiles(speed);
                    distance = DistanceUtils.convertKmToMiles(distance);
                }

                ((TextView) view.findViewById(R.id.distanceValue)).setText(String.valueOf(Math.round(distance)));
                ((TextView) view.findViewById(R.id.dropValue)).setText(String.valueOf(Math.round(drop)));
                ((TextView) view.findViewById(R.id.daysValue)).setText(String.valueOf(statistic.getDay()));
                ((TextView) view.findViewById(R.id.altitudeValue)).setText(String.valueOf(Math.round(altitude)));
                ((TextView) view.findViewById(R.id.runsValue)).setText(String.valueOf(statistic.getNbDown()));
                ((TextView) view.findViewById(R.id.speedValue)).setText(String.valueOf(Math.round(speed)));
                // The card is rendered to a file; a null file, or a missing activity, means
                // nothing is shared.
                File shareFile = MediaUtils.getFileFromView(view, 200, 500);

                if (getActivity() != null && shareFile != null) {
                    // The message embeds the rounded drop followed by its unit, so it matches the
                    // card's drop value in either unit system.
                    ShareUtils.shareFile(requireContext(), null, getString(R.string.sp_share_day_performance_message, Math.round(drop) + DistanceUtils.getMeasureUnit(DistanceUtils.MEASURE_TYPE.DENIVELE, isMetric)), shareFile, "image/*");
                }
            }
        }
    }

    private void openChallengeScreen(Challenge challenge) {
        startFragment(ChallengeFragment_.builder().challenge(challenge));
    }

    private void openBadgeScreen(Badge badge) {
        BadgeFragment_.FragmentBuilder_ builder = BadgeFragment_.builder();
        // The badge screen receives only the id, under "ARG_ID_BADGE".
        builder.arg("ARG_ID_BADGE", badge.getId());
        startFragment(builder);
    }

    @Override
    public void onItemClick(int i, Challenge challenge) {
        // The position is ignored; only the clicked challenge is passed on, as in
        // openChallengeScreen.
        startFragment(ChallengeFragment_.builder().challenge(challenge));
    }

    public void displayMap(int peekHeight) {
        AbstractModuleFragment mapFragment = null;
        // Use the Mapbox day map when that component is available, otherwise fall back to the built-in map
        try {
            // Looks up a static newFragment(int, int, int, int) and calls it with year, month, day
            // and peek height; any failure, such as the class being absent, falls through to the
            // builder below.
            mapFragment = (AbstractModuleFragment) Class.forName("fr.zenberel.components.mapbox.DayMapboxFragment")
                    .getMethod(
                    "newFragment",
                    int.class,
                    int.class, int.class, int.class)
                    .invoke(null,
                        year,
                        month, dayOfMonth, peekHeight);

        } catch (Exception e) {
            // The fallback gets the same date under the shared keys, plus the padding under
            // "BOTTOM_PADDING_KEY".
            ActivityMapFragment_.FragmentBuilder_ builder = ActivityMapFragment_.builder();
            builder.arg(DATE_YEAR_KEY, year);
            builder.arg(DATE_MONTH_KEY, month);
            builder.arg(DATE_DAY_KEY, dayOfMonth);
            builder.arg("BOTTOM_PADDING_KEY", peekHeight);
            mapFragment = builder.build();
        }
        if(mapFragment != null) {
            // Uses replace rather than add, so a second call swaps the map instead of stacking
            // another one.
            getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.map_container, mapFragment)
                        .commit();
        }
    }

    @Override
    public boolean onBackPressed() {
        // An expanded sheet is collapsed first and the back press is consumed; in any other state
        // the superclass handles it.
        if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Produces the points charted for speed or altitude. It drops negative values and returns
     * lists shorter than MAX_REMARKABLE_POINTS as they are. Longer lists are split into buckets of
     * step positions, keeping the highest-valued position of each bucket.
     */
    protected static List<TrackingPosition> getRemarkablePosition(List<TrackingPosition> positions, TYPE_VALUE type) {

        // Delete all negatives values
        List<TrackingPosition> remarkablePositions = new ArrayList<>(positions);
        // Walking backwards lets remove(index) run without shifting entries not yet visited.
        int index = remarkablePositions.size();
        while(index > 0) {
            index--;
            double value = type == TYPE_VALUE.SPEED ? remarkablePositions.get(index).getS() : remarkablePositions.get(index).getAlt();
            if (value < 0){
                remarkablePositions.remove(index);
            }
        }

        // For example, 99 valid positions come back unchanged, while exactly 100 go through
        // bucketing with a step of 1.
        if(remarkablePositions.size() < MAX_REMARKABLE_POINTS) {
            return remarkablePositions;
        }

        // For example, 250 positions give ceil(2.5) = 3, so each bucket covers three positions.
        int step = (int)Math.ceil(remarkablePositions.size() / (float) MAX_REMARKABLE_POINTS);

        float minValue = 10000;
        float maxValue = 0;
        float currentMax = 0;
        index = 0;
        TrackingPosition bestPosition = null;
        List<TrackingPosition> returnList = new ArrayList<>();
        for(TrackingPosition position : remarkablePositions) {
            float val = type == TYPE_VALUE.SPEED ? position.getS() : (float)position.getAlt();

            // Strictly greater means the first of equal highs wins; since currentMax restarts at
            // 0, a bucket whose values are all 0 adds no point.
            if(val > currentMax) {
                bestPosition = position;
                if (val > maxValue) {
                    currentMax = val;
                    maxValue = currentMax;
                } else {
                    currentMax = val;
                }
            }

            if (val < minValue) {
                minValue = val;
            }

            index++;
            // At every step-th position the bucket closes and its best point is added, but only
            // while more than one step of positions remains; otherwise bestPosition carries on
            // into the rest. With 250 positions and a step of 3, the bucket ending at position 246
            // is the last one added.
            if(index % step == 0) {
                // balancer par rapport au nombre max de points
                int remaining = remarkablePositions.size() - index;
                if(remaining > step) {
                    if (bestPosition != null) {
                        returnList.add(bestPosition);
                    }
                    bestPosition = null;
                    currentMax = 0;
                }
            }
        }

        return returnList;
    }

    /**
     * Selects which field getRemarkablePosition reads: getS for speed, getAlt for altitude.
     */
    private enum TYPE_VALUE { SPEED, ALTITUDE }

    private static class TrackingFileComparator implements Comparator<TrackingFile> {

        @Override
        public int compare(TrackingFile lhs, TrackingFile rhs) {
            // Returns only the sign of the difference, because the long gap between dates need not
            // fit the int result; sorting is ascending by date.
            long difference = lhs.getDate() - rhs.getDate();
            if (difference < 0) {
                return -1;
            } else if(difference > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
