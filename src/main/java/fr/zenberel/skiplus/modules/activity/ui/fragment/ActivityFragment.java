/*
 * Drives the activity tab: it shows challenges, stations and session statistics from the local
 * tracking database in a recycler list, with a button that starts or resumes tracking. loadData
 * reads the database, asks for the user's rank, and filters and sorts the statistics. It then
 * hands them to refreshDisplay, which builds a fresh adapter each time; onDataRetrieved later
 * pushes the rank into whichever adapter is current. Broadcast receivers reload the list or
 * refresh the button; two live from onCreate to onDestroy and two only between onResume and
 * onPause. When no station is saved and the client is not tied to a resort, one high-accuracy
 * location fix picks the station.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.callback.Callback;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.location.LocationManagerInstance;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.UiUtils;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.ui.adapter.ActivityRecyclerAdapter;
import fr.zenberel.skiplus.modules.ranking.core.RankingManager;
import fr.zenberel.skiplus.modules.rossignol.core.repository.RunRepository;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.tracking.core.worker.TrackingSyncWorker;
import fr.zenberel.skiplus.modules.tracking.ui.activity.NewTrackingActivity_;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.services.TrackingService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * Activity Fragment class. Responsible with the logic for displaying
 * the activity tab
 */
public class ActivityFragment extends AbstractModuleFragment
        implements LocationListener,
        LocationManagerInstance.OnConnectionListener,
        ApiCache.Callback<Integer> {
    /**
     * Request code passed to startForResult when the new tracking screen is opened.
     */
    public static int REQUEST_CODE = 1932;

    /**
     * afterViews and refreshDisplay dereference these view fields and the configuration without
     * null checks, so they must be assigned before either runs.
     */
    RecyclerView mRecyclerView;

    Button mStartSessionButton;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Source of the visible categories handed to every adapter this fragment builds.
     */
    SkiPlusConfiguration configuration;

    /**
     * A database service to interact with the tracker data
     */
    private TrackingDBService mTrackingDBService;

    private ActivityRecyclerAdapter mActivityRecyclerAdapter;

    /**
     * Stays true until the first refreshDisplay, so only the first adapter built with data
     * animates; while it is still true, afterViews installs an empty placeholder adapter.
     */
    private boolean mShouldAnimate = true;

    /**
     * Registered in onResume and unregistered and nulled in onPause; the null checks in onResume
     * stop a second registration of a live receiver.
     */
    private TrackingRefreshBroadcastReceiver mTrackingReceiver;

    private BadgeUnlockedReceiver mBadgeReceiver;

    /**
     * Registered in onCreate and released in onDestroy, so status changes and metadata downloads
     * are heard even while the fragment is paused.
     */
    private TrackingChangedReceiver mTrackingChangedReceiver;

    private MetadataDownloadedReceiver mMetadataDownloadedReceiver;

    /**
     * Set when a location search begins and cleared once updates are actually requested; while it
     * stays true, onResume retries checkStation if location permission is now granted.
     */
    private boolean searchPosition;

    RankingManager rankingManager;

    /** The last rank received, given to each adapter that a refresh builds. */
    private int mRank;

    /**
     * Used without null checks by startLocationSearch and onLocationChanged, so it must be set
     * before a location search can start.
     */
    LocationManagerInstance locationManager;

    public final static String ARG_FILTER_CATEGORIES = "ARG_FILTER_CATEGORIES";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rankingManager = new RankingManager();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Initialize database service
            mTrackingDBService = new TrackingDBService(activity);
            if (mTrackingChangedReceiver == null) {
                mTrackingChangedReceiver = new TrackingChangedReceiver();
                ContextCompat.registerReceiver(activity,
                        mTrackingChangedReceiver,
                        new IntentFilter(activity.getPackageName() + "INTENT_TRACKING_STATUS_CHANGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            if (mMetadataDownloadedReceiver == null) {
                mMetadataDownloadedReceiver = new MetadataDownloadedReceiver();
                ContextCompat.registerReceiver(activity,
                        mMetadataDownloadedReceiver,
                        new IntentFilter(activity.getPackageName() + "UPDATE_METADATA_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }

        }
    }

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(getString(R.string.activity_fragment_title));
    }

    public void afterViews() {
        // Run analysis is started before the list is wired, ahead of any data load triggered later
        // in onResume.
        new RunRepository(requireContext()).analyseAllRuns();
        // Setup the start session button
        mStartSessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onStartSessionButtonClicked();

            }
        });

        // Setup the refresh layout to update the database when pulling
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The database update runs on AsyncTask's shared background executor so the main
                // thread is not blocked; on success the callback reloads the list, and
                // refreshDisplay then stops the spinner.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mTrackingDBService.updateDatabase(new Callback() {
                                @Override
                                public void done() {
                                    loadData();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the fragment is detached, there is no activity to post to, so the
                            // spinner is left as it is.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSwipeRefreshLayout != null) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        UiUtils.addGrayDivider(mRecyclerView);

        if (mShouldAnimate) {
            // The old adapter is paused before being replaced, the same pattern refreshDisplay
            // follows.
            if (mActivityRecyclerAdapter != null) {
                mActivityRecyclerAdapter.onPause();
            }
            mActivityRecyclerAdapter = new ActivityRecyclerAdapter(getActivity(), this, configuration, new ArrayList<Challenge>(), new ArrayList<Statistic>(), new ArrayList<Station>(), false, configuration.getVisibleCategories());
            mRecyclerView.setAdapter(mActivityRecyclerAdapter);
        }

        checkStation();
    }

    /**
     * Three outcomes: a station already saved means nothing to do; a resort client loads its
     * configured resort station from the database and redraws; any other client starts a location
     * search.
     */
    private void checkStation() {
        if (StationHelper.getSavedStation() == null) {
            if (!ClientConfig.getInstance().isNotResort()) {
                StationHelper.setSavedStation(TrackingDBHelper.getInstance(getActivity()).getStationWithId(ClientConfig.getInstance().skiPlusResortId));
                if (mActivityRecyclerAdapter != null) {
                    mActivityRecyclerAdapter.notifyDataSetChanged();
                }
            } else {
                startLocationSearch();
            }

        }
    }

    private void startLocationSearch() {
        // The flag is raised before the permission and GPS checks, so a search interrupted by
        // either one is resumed later from onResume or onRequestLocationPermissionResult.
        searchPosition = true;
        if (requestLocationPermission()) {
            if (!locationManager.isLocationServiceEnabled()) {
                // With GPS off, the user is only asked to turn it on and the flag stays set, so
                // the next onResume with permission retries the search.
                locationManager.askTurnOnGPS(getActivity());
            } else {
                searchPosition = false;

                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                locationManager.requestLocationUpdates(locationRequest, this, this);
            }

        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // A single fix is enough: updates are removed at once, then the station matching these
        // coordinates is saved and the list redrawn to show it.
        locationManager.removeLocationUpdates(this);
        Station station = StationHelper.getCurrentStation(getActivity(), location.getLatitude(), location.getLongitude());
        StationHelper.setSavedStation(station);
        if (mActivityRecyclerAdapter != null) {
            mActivityRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause nulls these receivers, each resume registers fresh ones.
        if (mTrackingReceiver == null) {
            // Register as an observer to call refresh when data changes
            mTrackingReceiver = new TrackingRefreshBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(getActivity().getPackageName() + "INTENT_TRACKING_DATA_CHANGE");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            ContextCompat.registerReceiver(getActivity(), mTrackingReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        if (mBadgeReceiver == null) {
            // Register as an observer to call refresh when a badge is unlocked
            mBadgeReceiver = new BadgeUnlockedReceiver();
            ContextCompat.registerReceiver(getActivity(), mBadgeReceiver, new IntentFilter(getActivity().getPackageName()
                    + TrackingSyncWorker.BADGE_UNLOCKED_INTENT), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Retries a station search left pending by a missing permission or disabled GPS.
        if (checkLocationPermission() && searchPosition) {
            checkStation();
        }

        refreshButton();
        // Every resume reloads from the database, so changes made on other screens appear on
        // return.
        loadData();
        if (mActivityRecyclerAdapter != null) {
            mActivityRecyclerAdapter.onResume();
        }
    }

    @Override
    public void onPause() {
        // Unregisters the receivers registered in onResume and nulls them so the next resume
        // registers them again.
        if (mTrackingReceiver != null) {
            getActivity().unregisterReceiver(mTrackingReceiver);
        }

        if (mBadgeReceiver != null) {
            getActivity().unregisterReceiver(mBadgeReceiver);
        }
        mTrackingReceiver = null;
        mBadgeReceiver = null;
        mActivityRecyclerAdapter.onPause();
        super.onPause();
    }

    /**
     * Enable refresh behaviour
     * @param enabled whether pull to refresh is enabled
     */
    public void enableRefresh(Boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Load data from the database
     */
    protected void loadData() {
        Logger.debug("loadData()");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // We update the views by loading the data
            TrackingDBHelper dbHelper = TrackingDBHelper.getInstance(activity);

            // The rank arrives later through onDataRetrieved; the adapter built below gets the
            // last stored rank until then.
            rankingManager.retrieveRank(ConfigHelper.getInstance(activity).getCurrentUserId(), this);

            List<Challenge> challengeList = dbHelper.getRootChallengeList();

            List<Station> stations = dbHelper.searchStationsWithName("");

            List<Statistic> statisticList;

            // A resort client only shows statistics for its configured resort; other clients show
            // all statistics.
            if (ClientConfig.getInstance().isNotResort()) {
                statisticList = dbHelper.getStatisticList();
            } else {
                statisticList = dbHelper.getStatisticListForIdStation(ClientConfig.getInstance().skiPlusResortId);
            }

            // Sessions with zero duration are dropped, and the rest are sorted newest day first by
            // comparing the sign of the millisecond difference rather than casting it to int,
            // which could overflow. Example: o1 on 2 Jan and o2 on 5 Jan give a positive
            // difference, so the comparator returns 1 and o1 sorts after o2.
            statisticList = statisticList.stream()
                    .filter(s -> s.getDuration() != 0)
                    .sorted((o1, o2) -> {
                        DateTime date1 = new DateTime(o1.getYear(), o1.getMonth(), o1.getDay(), 0, 0);
                        DateTime date2 = new DateTime(o2.getYear(), o2.getMonth(), o2.getDay(), 0, 0);

                        long timeDiff = date2.getMillis() - date1.getMillis();

                        if (timeDiff == 0) {
                            return 0;
                        }

                        return timeDiff < 0 ? -1 : 1;
                    }).collect(Collectors.toList());

            refreshDisplay(challengeList, stations, statisticList);
        }
    }

    /**
     * Update the views with the refreshed data
     * @param challengeList The list of challenges
     * @param stations The list of stations
     * @param sessions The list of sessions
     */
    protected void refreshDisplay(List<Challenge> challengeList,
                                  List<Station> stations,
                                  List<Statistic> sessions) {
        // Skips the update once the hosting activity is finishing, since the views may no longer
        // be usable.
        if(isActivityFinished() ){
            return;
        }

        Logger.debug("refreshDisplay()");
        if (mActivityRecyclerAdapter != null) {
            mActivityRecyclerAdapter.onPause();
        }
        // A new adapter is built on every refresh, so mRank is re-applied here, as the rank may
        // have arrived before this refresh.
        mActivityRecyclerAdapter = new ActivityRecyclerAdapter(getActivity(), this, configuration, challengeList, sessions, stations, mShouldAnimate, configuration.getVisibleCategories());
        mActivityRecyclerAdapter.setRank(mRank);
        mRecyclerView.setAdapter(mActivityRecyclerAdapter);

        mShouldAnimate = false;

        // Ends the pull-to-refresh spinner started by the swipe listener.
        mSwipeRefreshLayout.setRefreshing(false);
        refreshButton();
    }

    public void refreshButton(){
        try {
            TrackingService mService = TrackingService.getInstance();
            // Three states: tracking in progress hides the button; a tracker already started today
            // but not running shows the resume label; anything else, including a missing service
            // instance, shows the start label.
            if (mService != null && (mService.trackerAlreadyStartedToday() || TrackingService.isTrackingInProgress())) {
                if (TrackingService.isTrackingInProgress()) {
                    mStartSessionButton.setVisibility(View.GONE);
                } else {
                    mStartSessionButton.setText(getString(R.string.resume_session));
                    mStartSessionButton.setVisibility(View.VISIBLE);
                }
            } else {
                mStartSessionButton.setText(getString(R.string.start_session));
                mStartSessionButton.setVisibility(View.VISIBLE);
            }
        } catch (IllegalStateException e) {

        }

    }

    /**
     * Open the new tracking screen, if the fragment is attached.
     */
    public void onStartSessionButtonClicked() {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            // Nothing is launched when the fragment is detached.
            NewTrackingActivity_.intent(activity).startForResult(REQUEST_CODE);
        }
    }

    @Override
    public void onConnectionFailed() {
        
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDataRetrieved(Integer data, DateTime lastDownloadDate, boolean isCached, Exception e) {
        // The rank is set on the current adapter and kept for the ones that later refreshes build.
        mRank = data;
        // The setRank call assumes an adapter already exists; in this fragment, afterViews creates
        // one.
        mActivityRecyclerAdapter.setRank(data);
    }

    @Override
    public void onDataNotRetrieved(Exception e) {

    }


    /**
     * A broadcast receiver receiving the intent when tracking data has changed.
     */
    public class TrackingRefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((context.getPackageName() + "INTENT_TRACKING_DATA_CHANGE").equals(intent.getAction())) {
                onResume();
            }
        }

    }

    /**
     * A broadcast receiver receiving the intent when the tracking state has changed.
     */
    public class TrackingChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked first because the action comparison below calls getActivity().
            if (isActivityFinished()) {
                return;
            }
            if (intent != null
                    && intent.getAction() != null
                    && intent.getAction().equals(getActivity().getPackageName() + "INTENT_TRACKING_STATUS_CHANGE")) {
                // Only the button depends on tracking status, so the list is not reloaded here.
                refreshButton();
            }
        }

    }

    public class BadgeUnlockedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction() != null
                    && intent.getAction().equals(getActivity().getPackageName() + TrackingSyncWorker.BADGE_UNLOCKED_INTENT)) {
                // Reloads the list so it reflects the newly unlocked badge.
                loadData();
            }
        }

    }

    public class MetadataDownloadedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction() != null
                    && intent.getAction().equals(getActivity().getPackageName() + "UPDATE_METADATA_INTENT")) {
                // Reloads the list once new metadata has been downloaded.
                loadData();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Releases the receivers registered in onCreate before the fragment is destroyed.
        if (mTrackingChangedReceiver != null) {
            getActivity().unregisterReceiver(mTrackingChangedReceiver);
            mTrackingChangedReceiver = null;
        }

        if (mMetadataDownloadedReceiver != null) {
            getActivity().unregisterReceiver(mMetadataDownloadedReceiver);
            mMetadataDownloadedReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onRequestLocationPermissionResult(boolean isGranted) {
        // Only a granted result restarts the search; after a denial searchPosition stays true, so
        // onResume retries if the permission is granted later.
        if(isGranted) {
            startLocationSearch();
        }
    }
}
