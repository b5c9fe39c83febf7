/*
 * Pulls stations, challenges, badges, statistics and ski passes from the tracking REST service and
 * rewrites the local ORMLite tables to match. updateDatabase is the entry point: it checks
 * connectivity, then runs the update steps inside one batch on the station DAO. The order matters:
 * stations are stored before challenges, badges and statistics look them up by id, and challenges
 * are stored before badges link to them and add to their counters. Stations, challenges and badges
 * keep a server timestamp through their helper classes, and only a non-empty response rebuilds
 * their tables. Statistics are reconciled both ways, and deleteStatistic removes a day's tracks on
 * the server before removing them locally.
 */
package fr.zenberel.skiplus.modules.tracking.core.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.j256.ormlite.table.TableUtils;

import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.utils.CollectionUtils;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPass;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPassManager;
import fr.zenberel.skiplus.modules.tracking.core.rest.AllBadgesResponse;
import fr.zenberel.skiplus.modules.tracking.core.rest.AllChallengesResponse;
import fr.zenberel.skiplus.modules.tracking.core.rest.AllStationsResponse;
import fr.zenberel.skiplus.modules.tracking.core.rest.PostResult;
import fr.zenberel.skiplus.modules.tracking.core.rest.RfidTag;
import fr.zenberel.skiplus.modules.tracking.core.rest.Statistic;
import fr.zenberel.skiplus.modules.tracking.core.rest.Track;
import fr.zenberel.skiplus.modules.tracking.core.rest.TrackingRestService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.BadgeChallenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.BadgeHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ChallengeChallenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ChallengeHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Location;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFile;
import fr.zenberel.skiplus.modules.trackingcore.core.model.User;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingDBService {

    private final Context context;
    /**
     * Built once in the constructor from the same context and used for every remote call this
     * service makes.
     */
    private final TrackingRestService trackingRestService;

    public TrackingDBService(Context context){
        this.context = context;
        this.trackingRestService = new TrackingRestService(context);
    }

    /**
     * Reports true when no ConnectivityManager is available, so a missing service is treated as
     * connected; it reports false only when there is no active network or that network is neither
     * connected nor connecting.
     */
    private static boolean isNetworkConnected(Context context) {
        // Check if network is connected
        boolean networkIsConnected = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
                networkIsConnected = false;
            }
        }
        return networkIsConnected;
    }
    /**
     * This method updates the database in batch mode
     * every table that should be updated from REST source
     * is referenced here with its update method
     */
    public void updateDatabase(final fr.zenberel.modules.common.callback.Callback callback) throws Exception {
        Logger.debug("updateDatabase()");
        final int userId = UserHelper.getCurrentUserId(context);
        final int stationId =  ClientConfig.getInstance().skiPlusResortId;
        // Asked before the connectivity check; the answer decides whether tracking files are
        // forced to resynchronize inside the batch below.
        boolean synchro = trackingRestService.forceSynchro(userId);

        // Offline, the callback is signalled at once and nothing is fetched, so every stored
        // timestamp stays as it was for the next attempt.
        if (!isNetworkConnected(context)) {
            if (callback != null) callback.done();
            return;
        }

        final TrackingDBHelper trackingDBHelper = TrackingDBHelper.getInstance(context);


        // Here we batch update the database
        trackingDBHelper.getStationDao().callBatchTasks(() -> {

            if (synchro) {
                trackingDBHelper.forceTrackingFileSynchronization();
            }
            // We update stations, challenges, badges and statistics
            updateStations();
            // Challenges must precede badges, because updateBadges resets challenge counters and
            // links badges to challenges found by id.
            updateChallenges(stationId, userId);
            updateBadges(stationId, userId);
            updateStatistics(userId);

            if (callback != null) callback.done();

            // The callable has to return a value; nothing reads it.
            return null;
        });
    }

    /**
     * Uses the stored timestamp only to ask whether anything changed. If the incremental answer
     * lists at least one station, the full list is fetched again with timestamp 0, and the Station
     * and Location tables are cleared and rebuilt from it. For example, if 2 resorts changed since
     * the stored timestamp, all resorts are downloaded and reinserted.
     */
    public void updateStations() throws Exception {
        TrackingDBHelper trackingDBHelper = TrackingDBHelper.getInstance(context);

        Logger.debug("Get new stations");

        AllStationsResponse allStationsResponse = trackingRestService.getAllNewResorts(StationHelper.getTimestamp(context));
        if(allStationsResponse.getStations().size() > 0) {
            allStationsResponse = trackingRestService.getAllNewResorts(0L);
            if(allStationsResponse.getStations().size() > 0) {
                Logger.debug("Update stations");
                // Locations are cleared with the stations because each shape point belongs to a
                // station row that is about to be replaced.
                TableUtils.clearTable(trackingDBHelper.getConnectionSource(), Station.class);
                TableUtils.clearTable(trackingDBHelper.getConnectionSource(), Location.class);

                // The photo and video format arrays are fetched once per rebuild and then scanned
                // linearly for each station. getInt throws if an entry has no numeric id, which
                // aborts the whole update.
                String stationsPhotoRFIDDataStr = trackingRestService.getAllStationsPhotos();
                JSONArray stationsPhotoRFIDDataJSON = new JSONArray(stationsPhotoRFIDDataStr);

                String stationsVideoRFIDDataStr = trackingRestService.getAllStationsVideos();
                JSONArray stationsVideoRFIDDataJSON = new JSONArray(stationsVideoRFIDDataStr);

                List<Station> stations = new ArrayList<>();
                for (fr.zenberel.skiplus.modules.tracking.core.rest.Station remoteStation : allStationsResponse.getStations()) {
                    Station station = new Station();
                    station.setId(remoteStation.getId());
                    station.setName(remoteStation.getName());
                    station.setIdFlux(remoteStation.getIdFlux());
                    station.setUrlImageApplication(remoteStation.getUrlImageApplication());
                    station.setImage(remoteStation.getImage());
                    station.setAppIdAndroid(remoteStation.getAppIdAndroid());
                    station.setAppUrlAndroid(remoteStation.getAppUrlAndroid());
                    station.setAltitude(remoteStation.getAlt());
                    station.setLatitude(remoteStation.getLat());
                    station.setLongitude(remoteStation.getLng());
                    station.setGestionRFID(remoteStation.getGestionRFID());

                    // grab the video and photo RFID formats
                    for (int i = 0; i < stationsPhotoRFIDDataJSON.length(); i++) {
                        JSONObject stationRFIDData = stationsPhotoRFIDDataJSON.getJSONObject(i);
                        if (stationRFIDData.getInt("id") == remoteStation.getId()) {
                            station.setPhotoRFID(stationRFIDData.optInt("rfidFormatId", 1));
                            break;
                        }
                    }
                    for (int i = 0; i < stationsVideoRFIDDataJSON.length(); i++) {
                        JSONObject stationRFIDData = stationsVideoRFIDDataJSON.getJSONObject(i);
                        if (stationRFIDData.getInt("id") == remoteStation.getId()) {
                            station.setVideoRFID(stationRFIDData.optInt("rfidFormatId", 1));
                            break;
                        }
                    }

                    station.setFictive(remoteStation.isEstFictive());
                    // The remote values are milliseconds of the day, so 61200000 becomes 17:00.
                    station.setOpenTime(LocalTime.fromMillisOfDay(remoteStation.getOpenTime()));
                    station.setCloseTime(LocalTime.fromMillisOfDay(remoteStation.getCloseTime()));

                    // Gives the new station an empty collection in its shape field, so the
                    // locations built below have a collection to be added to.
                    trackingDBHelper.getStationDao().assignEmptyForeignCollection(station, "shape");

                    if (remoteStation.getShape() != null) {
                        List<Location> locations = new ArrayList<>();
                        for (fr.zenberel.skiplus.modules.tracking.core.rest.Location remoteLocation : remoteStation.getShape()) {
                            Location location = new Location();
                            location.setLatitude(remoteLocation.getLat());
                            location.setLongitude(remoteLocation.getLng());
                            // Each point points back to its station so the stored location rows
                            // carry the station reference.
                            location.setStation(station);

                            locations.add(location);
                        }
                        station.getShape().addAll(locations);
                    }

                    stations.add(station);
                }

                trackingDBHelper.addStations(stations);
            }
        }

        // Saved whether or not anything changed. After a full refetch, this is the timestamp of
        // the full response, not of the incremental one.
        StationHelper.setTimestamp(allStationsResponse.getTimestamp(), context);
    }

    /**
     * An empty Challenge table resets the timestamp to 0 so the next request asks for every
     * challenge. Any non-empty response clears the table and inserts the returned challenges in
     * server order, recording that position in order. Parent-to-child links are resolved only
     * after every challenge is stored, because a child may appear later in the list than its
     * parent.
     */
    private void updateChallenges(int stationId, int userId) throws Exception {
        TrackingDBHelper trackingDBHelper = TrackingDBHelper.getInstance(context);
        Logger.debug("Get all challenges");
        if(trackingDBHelper.getChallengeDao().countOf() == 0L){
            Logger.warn("Force refresh of challenges");
            ChallengeHelper.setTimestamp(0L, context);
        }
        // The device language code, such as fr or en, selects the language of the returned texts.
        AllChallengesResponse allChallengesResponse = trackingRestService.getAllChallenges(userId,stationId, Locale.getDefault().getLanguage(), ChallengeHelper.getTimestamp(context));

        if(allChallengesResponse.getChallenges().size() > 0) {
            Logger.debug("update the challenges");
            TableUtils.clearTable(trackingDBHelper.getConnectionSource(), Challenge.class);

            // Keyed by parent challenge id, holding the ids of its child challenges; challenges
            // with no children are left out.
            SparseArray<List<Integer>> challengesMapping = new SparseArray<>();
            Logger.debug("Adding challenges");
            int order = 0;
            for (fr.zenberel.skiplus.modules.tracking.core.rest.Challenge remoteChallenge : allChallengesResponse.getChallenges()) {
                Challenge challenge = new Challenge();
                challenge.setId(remoteChallenge.getId());
                challenge.setName(remoteChallenge.getName());
                challenge.setDateObtained(remoteChallenge.getDateObtained());
                challenge.setBackground(remoteChallenge.getBackground());
                challenge.setDescription(remoteChallenge.getDesc());
                challenge.setFrom(remoteChallenge.getFrom());
                challenge.setTo(remoteChallenge.getTo());
                challenge.setImage(remoteChallenge.getImage());
                challenge.setNbDays(remoteChallenge.getNbDays());
                challenge.setObtained(remoteChallenge.isObtained());
                challenge.setGiftDesc(remoteChallenge.getGiftDesc());
                challenge.setBackgroundColor(remoteChallenge.getBackgroundColor());
                challenge.setBackgroundRect(remoteChallenge.getBackgroundRect());
                challenge.setImageRect(remoteChallenge.getImageRect());
                challenge.setGiftUrl(remoteChallenge.getGiftUrl());
                challenge.setOrder(order);

                if (remoteChallenge.getPercentage() != null) {
                    challenge.setPercentageToWin(remoteChallenge.getPercentage());
                }
                if (remoteChallenge.isRoot() != null){
                    challenge.setRoot(remoteChallenge.isRoot());
                }
                if (remoteChallenge.getIdStation() != null){
                    // Looked up in the station table rebuilt earlier in the same update; if no
                    // station has that id, the challenge gets whatever the lookup returns.
                    Station challengeStation = trackingDBHelper.searchStationWithId(remoteChallenge.getIdStation());
                    challenge.setStation(challengeStation);
                }

                if (remoteChallenge.getIdChallenges().size() > 0) {
                    challengesMapping.put(remoteChallenge.getId(), remoteChallenge.getIdChallenges());
                }

                trackingDBHelper.addChallenge(challenge);
                order++;
            }

            Logger.debug("Challenges mapping");
            // The link table is cleared and rebuilt from scratch each time. SparseArray keeps keys
            // sorted, so this loop walks parents from the highest id down to the lowest.
            TableUtils.clearTable(trackingDBHelper.getConnectionSource(), ChallengeChallenge.class);
            for (int i = challengesMapping.size()-1 ; i >= 0; i--) {
                List<Integer> list = challengesMapping.valueAt(i);

                if (list != null) {
                    Challenge parent = trackingDBHelper.searchChallengeWithId(challengesMapping.keyAt(i));
                    if (parent != null) {
                        // Child ids that match no stored challenge are skipped, so a link is
                        // created only when both ends exist.
                        for (Integer id : list) {
                            Challenge child = trackingDBHelper.searchChallengeWithId(id);
                            if (child != null) {
                                ChallengeChallenge challengeChallenge = new ChallengeChallenge();
                                challengeChallenge.setParent(parent);
                                challengeChallenge.setChild(child);
                                parent.getChallenges().add(challengeChallenge);
                            }
                        }
                        // The parent is saved once, after all its links have been appended to its
                        // collection.
                        trackingDBHelper.updateChallenge(parent);
                    }
                }
            }
        }

        // Stored even when the response was empty, so the next call only asks for later changes.
        ChallengeHelper.setTimestamp(allChallengesResponse.getTimestamp(), context);
    }

    /**
     * Follows the same pattern as updateChallenges: an empty Badge table forces timestamp 0, and
     * any non-empty response clears and rebuilds the badges. Before clearing, it remembers which
     * badges were obtained locally so that state survives the rebuild. Every challenge counter is
     * zeroed, each badge is linked to its challenges and counted up the challenge tree, and
     * percentages are computed at the end from the new counts.
     */
    private void updateBadges(int stationId, int userId) throws Exception {
        TrackingDBHelper trackingDBHelper = TrackingDBHelper.getInstance(context);

        Logger.debug("Get all Badges");

        if(trackingDBHelper.getBadgeDao().countOf() == 0L){
            Logger.warn("Force refresh of badges");
            BadgeHelper.setTimestamp(0L, context);
        }

        AllBadgesResponse allBadgesResponse = trackingRestService.getAllBadges(userId, stationId, Locale.getDefault().getLanguage(), BadgeHelper.getTimestamp(context));

        if(allBadgesResponse.getBadges().size() > 0) {
            // Only ids of obtained badges are stored; a SparseBooleanArray returns false for any
            // id it does not hold.
            SparseBooleanArray obtainedBadges = new SparseBooleanArray();
            for(Badge badge : trackingDBHelper.getObtainedBadges()){
                obtainedBadges.put(badge.getId(), true);
            }

            Logger.debug("update the badges");
            TableUtils.clearTable(trackingDBHelper.getConnectionSource(), BadgeChallenge.class);
            // Links are cleared before badges, so no BadgeChallenge row is left pointing at a
            // removed badge.
            TableUtils.clearTable(trackingDBHelper.getConnectionSource(), Badge.class);

            // Badge counts on stored challenges start again from zero before the links are re-added.
            for (Challenge storedChallenge : trackingDBHelper.getChallengeDao().queryForAll()) {
                storedChallenge.setNbBadge(0);
                storedChallenge.setNbBadgeWon(0);
                trackingDBHelper.updateChallenge(storedChallenge);
            }

            Logger.debug("Adding badges nb:" + allBadgesResponse.getBadges().size());
            int order = 0;
            for (fr.zenberel.skiplus.modules.tracking.core.rest.Badge remoteBadge : allBadgesResponse.getBadges()) {
                Badge badge = new Badge();
                badge.setId(remoteBadge.getId());
                badge.setName(remoteBadge.getName());
                badge.setPoints(remoteBadge.getPoints());
                badge.setBackground(remoteBadge.getBackground());
                badge.setDescription(remoteBadge.getDesc());
                badge.setDateObtained(remoteBadge.getDateObtained());
                badge.setFrom(remoteBadge.getFrom());
                badge.setTo(remoteBadge.getTo());
                badge.setImage(remoteBadge.getImage());
                // Obtained if either the server or the local database says so, so a locally won
                // badge is never lost by a refresh.
                badge.setObtained(remoteBadge.isObtained() || obtainedBadges.get(remoteBadge.getId()));
                badge.setCriteriaType(remoteBadge.getCriteriaType());
                badge.setCriteriaValue(remoteBadge.getCriteriaValue());
                badge.setBackgroundColor(remoteBadge.getBackgroundColor());
                badge.setBackgroundRect(remoteBadge.getBackgroundRect());
                badge.setImageRect(remoteBadge.getImageRect());
                badge.setLibelleGain(remoteBadge.getLibelleGain());
                // Sent becomes false only when the badge was obtained locally but the server still
                // reports it as not obtained. For example, badge 12 won offline and reported
                // unobtained gives obtained true and sent false; if the server already reports it
                // obtained, sent is true.
                if(obtainedBadges.get(remoteBadge.getId()) && !remoteBadge.isObtained()){ // If badge obtained in DB, but refresh DB with obtained = false
                    badge.setSent(false);
                }
                else{
                    badge.setSent(true);
                }
                badge.setPushGain(remoteBadge.isPushGain());
                badge.setOrder(order);

                // A station id of 0 or below is treated as no station.
                if (remoteBadge.getIdStation() > 0) {
                    Station badgeStation = trackingDBHelper.searchStationWithId(remoteBadge.getIdStation());
                    badge.setStation(badgeStation);
                }
                trackingDBHelper.addBadge(badge);

                // Re-read after insertion so the links below reference the stored badge row.
                Badge savedBadge = trackingDBHelper.searchBadgeWithId(remoteBadge.getId());

                if (remoteBadge.getChallenges().size() > 0) {
                    for (fr.zenberel.skiplus.modules.tracking.core.rest.BadgeChallenge remoteBadgeChallenge : remoteBadge.getChallenges()) {
                        Challenge challenge = trackingDBHelper.searchChallengeWithId(remoteBadgeChallenge.getIdChallenge());
                        if (challenge != null) {
                            BadgeChallenge badgeChallenge = new BadgeChallenge();
                            badgeChallenge.setImage(remoteBadgeChallenge.getImage());
                            badgeChallenge.setBackground(remoteBadgeChallenge.getBackground());
                            badgeChallenge.setDescription(remoteBadgeChallenge.getDesc());
                            badgeChallenge.setBadge(savedBadge);
                            badgeChallenge.setChallenge(challenge);
                            badgeChallenge.setBackgroundColor(remoteBadgeChallenge.getBackgroundColor());
                            badgeChallenge.setBackgroundRect(remoteBadgeChallenge.getBackgroundRect());

                            // The link is added through the challenge's collection, and the
                            // challenge is then saved.
                            challenge.getBadgeChallengeList().add(badgeChallenge);
                            trackingDBHelper.updateChallenge(challenge);

                            if(savedBadge != null){
                                // No count is added when the badge could not be re-read, although
                                // the link has already been saved.
                                incrementBadgeNumber(trackingDBHelper, challenge, savedBadge.isObtained());
                            }
                        }
                    }
                }
                order++;
            }
            // Runs once after every badge has been counted, so the percentages see the final
            // totals.
            trackingDBHelper.computePercentage();
        }
        BadgeHelper.setTimestamp(allBadgesResponse.getTimestamp(), context);
    }

    /**
     * Each remote day is matched to a local Statistic by user, day, month and year. An unmatched
     * day is created with all its tracks. A matched day gains any missing tracks and loses any
     * sent tracks the server no longer lists. Sent local days absent remotely are then deleted
     * with their tracks, and ski passes are fetched. With no current user, the fetched statistics
     * are discarded and ski passes are not requested.
     */
    private void updateStatistics(int userId) throws Exception {
        TrackingDBHelper trackingDBHelper = TrackingDBHelper.getInstance(context);
        Logger.debug("Get All Statistics");
        List<Statistic> statistics = trackingRestService.getAllStatistics(userId);

        User currentUser = UserHelper.getCurrentUser(context);

        if(currentUser != null ) {
            Logger.debug("Update Statistics");
            for (Statistic REST_Statistic : statistics) {
                fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic statistic = trackingDBHelper.searchStatisticWithIdUserAndDate(currentUser.getId(), REST_Statistic.getDay(), REST_Statistic.getMonth(), REST_Statistic.getYear());
                if (statistic == null) {
                    statistic = new fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic();
                    statistic.setUser(currentUser);
                    // Marked as sent because it came from the server; the deletion passes below
                    // only remove sent rows.
                    statistic.setSent(true);
                    statistic.setDuration(REST_Statistic.getDuree());
                    statistic.setDay(REST_Statistic.getDay());
                    statistic.setMonth(REST_Statistic.getMonth());
                    statistic.setYear(REST_Statistic.getYear());
                    statistic.setNbDown(REST_Statistic.getNbLift());
                    statistic.setPointsBadges(REST_Statistic.getPointsBadges());
                    statistic.setPointsDenivele(REST_Statistic.getPointsDenivele());
                    statistic.setStation(trackingDBHelper.searchStationWithId(REST_Statistic.getIdStation()));
                    statistic.setDistance(REST_Statistic.getDist());
                    statistic.setMaxAltitude(REST_Statistic.getAltMax());
                    statistic.setMaxSpeed(REST_Statistic.getSpeedMax());
                    statistic.setDenivele(REST_Statistic.getDenivele());

                    // Added through the user's collection; the day is then searched again so the
                    // tracking files attach to the stored row. If that search finds nothing, the
                    // tracks of this day are not stored.
                    currentUser.getStatistics().add(statistic);
                    fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic savedStatistic = trackingDBHelper.searchStatisticWithIdUserAndDate(currentUser.getId(), REST_Statistic.getDay(), REST_Statistic.getMonth(), REST_Statistic.getYear());
                    if (savedStatistic != null) {
                        for (Track track : REST_Statistic.getTracks()) {
                            TrackingFile trackingFile = new TrackingFile();
                            trackingFile.setStatistic(savedStatistic);
                            trackingFile.setSent(true);
                            trackingFile.setAnalyzed(true);
                            trackingFile.setDate(track.getTimestamp());

                            savedStatistic.getTrackings().add(trackingFile);
                        }
                    }
                } else {
                    // A DB Statistic matches the REST_Statistic:
                    // for each REST track, we check if it already exists in DB.
                    // If not, we add it
                    for (Track track : REST_Statistic.getTracks()) {
                        TrackingFile trackingFile = new TrackingFile();
                        trackingFile.setStatistic(statistic);
                        trackingFile.setSent(true);
                        trackingFile.setAnalyzed(true);
                        trackingFile.setDate(track.getTimestamp());

                        // Duplicate check by date equality; the scan does not stop at the first
                        // match, but the result is the same.
                        boolean fileTrackingFind = false;
                        for (TrackingFile dbTrackingFile : statistic.getTrackings()) {
                            if (trackingFile.getDate() == dbTrackingFile.getDate()) {
                                fileTrackingFind = true;
                            }
                        }

                        if (!fileTrackingFind) {
                            statistic.getTrackings().add(trackingFile);
                        }
                    }

                    // We search for DB Tracking that were deleted remotely on the server and delete them on the device
                    List<TrackingFile> trackings = new ArrayList<>(statistic.getTrackings());
                    trackings = CollectionUtils.filter(trackings, trackingFile -> trackingFile != null && trackingFile.isSent());

                    for (TrackingFile dbTrackingFile : trackings) {
                        boolean fileTrackingFind = false;
                        for (Track REST_track : REST_Statistic.getTracks()) {
                            if (REST_track.getTimestamp().longValue() == dbTrackingFile.getDate()) {
                                //this file is matching
                                fileTrackingFind = true;
                            }
                        }
                        if (!fileTrackingFind) {
                            // we delete the tracking timestamp file that is no longer on the server
                            TrackingDBHelper.getInstance(context).deleteTrackingFile(dbTrackingFile);
                        }
                    }
                }
            }

            // We search for DB Statistic that were deleted remotely on the server and delete them on the device
            List<fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic> dbStatistics = TrackingDBHelper.getInstance(context).getStatistics(currentUser.getId());
            // As with tracks, only sent statistics are candidates, so a day recorded locally but
            // not yet uploaded is never removed here.
            dbStatistics = CollectionUtils.filter(dbStatistics, dbStatistic -> dbStatistic != null && dbStatistic.isSent());
            for (fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic dbStatistic : dbStatistics) {
                boolean dbMatchingStatFound = false;
                for (Statistic remoteStatistic : statistics) {
                    // A day matches on year, month and day only; the station is not compared.
                    if (remoteStatistic.getYear() == dbStatistic.getYear() && remoteStatistic.getMonth() == dbStatistic.getMonth() && remoteStatistic.getDay() == dbStatistic.getDay()) {
                        // this DB stat is matching
                        dbMatchingStatFound = true;
                    }
                }
                if (!dbMatchingStatFound) {
                    // we delete the whole Statistic that is no longer on the server
                    // and all the child TrackingFile
                    for (TrackingFile currentTrackingFile : dbStatistic.getTrackings()) {
                        TrackingDBHelper.getInstance(context).deleteTrackingFile(currentTrackingFile);
                    }
                    // We can finally delete the statistic
                    TrackingDBHelper.getInstance(context).deleteStatistic(dbStatistic);
                }
            }

            Logger.debug("Update Ski Passes");
            // Only tags with a non-null rfid are passed on; SkiPassManager receives the station id
            // and the rfid of each.
            List<RfidTag> rest_skiPasses = trackingRestService.getAllSkiPasses(userId);
            SkiPassManager skiPassManager = SkiPassManager.getInstance(context);
            for (RfidTag rest_skiPass : rest_skiPasses) {
                if (rest_skiPass.getRfid() != null) {
                    skiPassManager.addSkiPassIfMissing(new SkiPass(
                            rest_skiPass.getIdStation(),
                            rest_skiPass.getRfid(),
                            ""
                    ));
                }
            }
        }
    }

    /**
     * Walks up the challenge tree recursively. Each challenge on the way gets one more badge, one
     * more won badge if obtained, and is saved. For example, an obtained badge linked to challenge
     * C, whose parent is P, whose parent is root R, adds 1 to both counters of C, P and R.
     */
    private void incrementBadgeNumber(TrackingDBHelper trackingDBHelper, Challenge challenge, boolean badgeObtained){
        challenge.setNbBadge(challenge.getNbBadge() +1);
        if(badgeObtained){
            challenge.setNbBadgeWon(challenge.getNbBadgeWon() + 1);
        }

        trackingDBHelper.updateChallenge(challenge);
        Challenge parent = trackingDBHelper.getParentChallenge(challenge.getId());
        if(parent != null){
            incrementBadgeNumber(trackingDBHelper, parent, badgeObtained);
        }
    }

    /**
     * Deletes a given statistic server side, and then client side
     * @param statistic statistic to delete
     */
    public void deleteStatistic(final fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic statistic, final Callback callback){
        final int userId = UserHelper.getCurrentUserId(context);

        try {
            for(final TrackingFile trackingFile : statistic.getTrackings()) {
                PostResult postResult = trackingRestService.deleteTracking(userId, trackingFile.getDate());
                if (postResult.getStatut() != null && postResult.getStatut() == 200) {
                    TrackingDBHelper.getInstance(context).deleteTrackingFile(trackingFile);
                } else {
                    callback.onFailed();
                    return;
                }
            }

            TrackingDBHelper.getInstance(context).deleteStatistic(statistic);
            callback.onSucceed();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailed();
        }
    }

    /**
     * Reports the outcome of deleteStatistic: onSucceed after the statistic is removed locally,
     * onFailed after a non-200 status or an IOException.
     */
    public interface Callback {
        public void onSucceed();

        public void onFailed();
    }

}
