/*
 * Keeps one process-wide ORMLite helper over a local SQLite database and answers the module's
 * queries on it. getInstance builds the helper once, onCreate creates each table of TABLES when
 * the database is new, and each DAO is fetched from ORMLite on first use and then cached in its
 * field. Ski-day queries filter on the user id held by ConfigHelper, so they follow whoever is
 * signed in. computePercentage walks the links between challenges and badges to store each
 * challenge's progress, and cleanTrackingData empties the per-user tables while keeping stations
 * and locations.
 */
package fr.zenberel.skiplus.modules.trackingcore.core.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The Ski+ database of the device (ORMLite): stations, challenges, badges, users and their ski days and
 * tracking sessions. Its DAOs wrap SQLException in RuntimeException, so its methods declare none.
 */
public class TrackingDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name of the SQLite database in the app's databases folder; another name would open a
     * new, empty database.
     */
    private static final String DATABASE_NAME = "skiplus_tracking.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade on an existing database
     * instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Every entity that onCreate makes a table for, in this order; an entity left out of this list
     * gets no table on a fresh install.
     */
    private static final Class<?>[] TABLES = {Station.class, Location.class, Challenge.class, ChallengeChallenge.class,
            Badge.class, BadgeChallenge.class, User.class, Statistic.class, TrackingFile.class};

    /**
     * The single helper, built lazily by getInstance and kept for the life of the process.
     */
    private static TrackingDBHelper instance;

    /**
     * Application context (see getInstance), used to read the current user id from ConfigHelper.
     */
    private final Context context;

    /**
     * Each DAO field below is null until its getter first runs, then reused by every later call.
     */
    private RuntimeExceptionDao<Station, Integer> stationDao;
    private RuntimeExceptionDao<Challenge, Integer> challengeDao;
    private RuntimeExceptionDao<ChallengeChallenge, Integer> challengeChallengeDao;
    private RuntimeExceptionDao<Badge, Integer> badgeDao;
    private RuntimeExceptionDao<BadgeChallenge, Integer> badgeChallengeDao;
    private RuntimeExceptionDao<User, Integer> userDao;
    private RuntimeExceptionDao<Statistic, Integer> statisticDao;
    private RuntimeExceptionDao<TrackingFile, Long> trackingFileDao;

    /**
     * Private so callers go through getInstance; the null argument asks SQLiteOpenHelper for its
     * default cursor factory.
     */
    private TrackingDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized so two threads calling it at once cannot build two helpers over the same file;
     * the application context is stored so the singleton keeps no activity alive.
     */
    public static synchronized TrackingDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs only when the database file is new; a failing table creation stops it with an
     * IllegalStateException wrapping the SQLException.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The same lazy pattern holds for every DAO getter: the first call asks ORMLite for the DAO
     * and stores it in its field.
     */
    public RuntimeExceptionDao<Station, Integer> getStationDao() {
        if (stationDao == null) stationDao = getRuntimeExceptionDao(Station.class);
        return stationDao;
    }

    public RuntimeExceptionDao<Challenge, Integer> getChallengeDao() {
        if (challengeDao == null) challengeDao = getRuntimeExceptionDao(Challenge.class);
        return challengeDao;
    }

    /**
     * Link-table DAOs stay private; callers reach the links through this class's methods, such as
     * getParentChallenge and countBadgesWon.
     */
    private RuntimeExceptionDao<ChallengeChallenge, Integer> getChallengeChallengeDao() {
        if (challengeChallengeDao == null) challengeChallengeDao = getRuntimeExceptionDao(ChallengeChallenge.class);
        return challengeChallengeDao;
    }

    public RuntimeExceptionDao<Badge, Integer> getBadgeDao() {
        if (badgeDao == null) badgeDao = getRuntimeExceptionDao(Badge.class);
        return badgeDao;
    }

    private RuntimeExceptionDao<BadgeChallenge, Integer> getBadgeChallengeDao() {
        if (badgeChallengeDao == null) badgeChallengeDao = getRuntimeExceptionDao(BadgeChallenge.class);
        return badgeChallengeDao;
    }

    private RuntimeExceptionDao<User, Integer> getUserDao() {
        if (userDao == null) userDao = getRuntimeExceptionDao(User.class);
        return userDao;
    }

    private RuntimeExceptionDao<Statistic, Integer> getStatisticDao() {
        if (statisticDao == null) statisticDao = getRuntimeExceptionDao(Statistic.class);
        return statisticDao;
    }

    private RuntimeExceptionDao<TrackingFile, Long> getTrackingFileDao() {
        if (trackingFileDao == null) trackingFileDao = getRuntimeExceptionDao(TrackingFile.class);
        return trackingFileDao;
    }

    // ---- users

    public void addUser(User user) {
        // createOrUpdate inserts when no row has this id and overwrites the row otherwise, so
        // adding the same user twice keeps one row.
        getUserDao().createOrUpdate(user);
    }

    public User searchUserWithId(int id) {
        return getUserDao().queryForId(id);
    }

    // ---- stations

    public void addStations(List<Station> stations) {
        // Each station is saved by its own createOrUpdate; if one throws, the stations before it
        // stay stored.
        for (Station station : stations) {
            getStationDao().createOrUpdate(station);
        }
    }

    public Station searchStationWithId(int id) {
        return getStationDao().queryForId(id);
    }

    /**
     * Same lookup as searchStationWithId; null when the id has no row.
     */
    public Station getStationWithId(int id) {
        return searchStationWithId(id);
    }

    /**
     * Stations whose name holds the text ("" gives all), by name.
     */
    public List<Station> searchStationsWithName(String name) {
        try {
            // Sorted by name ascending; the text sits between % wildcards, so "ne" matches "Pine"
            // and "Lone Peak".
            return getStationDao().queryBuilder().orderBy("name", true)
                    .where().like("name", "%" + name + "%").query();
        } catch (SQLException e) {
            // Query-builder calls declare SQLException, unlike the DAO's own methods, so the
            // exception is wrapped here.
            throw new RuntimeException(e);
        }
    }

    // ---- challenges

    public void addChallenge(Challenge challenge) {
        getChallengeDao().createOrUpdate(challenge);
    }

    public Challenge searchChallengeWithId(int id) {
        return getChallengeDao().queryForId(id);
    }

    public void updateChallenge(Challenge challenge) {
        getChallengeDao().update(challenge);
    }

    /**
     * The challenge that has this one among its children, null for a root.
     */
    public Challenge getParentChallenge(int childId) {
        // Links are looked up by the child's column; if several parents link the same child, only
        // the first row returned counts.
        List<ChallengeChallenge> links = getChallengeChallengeDao().queryForEq("child_id", childId);
        return links.isEmpty() ? null : links.get(0).getParent();
    }

    public List<Challenge> getRootChallengeList() {
        try {
            // Only challenges flagged root, ordered by position ascending.
            return getChallengeDao().queryBuilder().orderBy("position", true).where().eq("root", true).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Challenges won between the two times (milliseconds, bounds included).
     */
    public List<Challenge> getChallengeListForDates(long startMillis, long endMillis) {
        try {
            // dateObtained is compared in seconds: both bounds are cut from milliseconds by
            // integer division, e.g. 1700000000999 ms becomes 1700000000 s, and between keeps both
            // ends.
            return getChallengeDao().queryBuilder().where().eq("obtained", true)
                    .and().between("dateObtained", startMillis / 1000, endMillis / 1000).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts each challenge's badges won in the database, then sets its percentage: the share of its badges won,
     * in percent of the share that wins it (percentageToWin); 0 for a challenge without badges.
     */
    public void computePercentage() {
        // nbBadge and percentageToWin come from the stored row; only nbBadgeWon and the percentage
        // are recomputed, and each challenge is written back on its own.
        for (Challenge challenge : getChallengeDao().queryForAll()) {
            challenge.setNbBadgeWon(countBadgesWon(challenge.getId()));
            float percentage = 0f;
            if (challenge.getNbBadge() > 0 && challenge.getPercentageToWin() > 0) {
                // Example: 3 of 10 badges won with percentageToWin 60 gives 3*100/10 = 30, then
                // 30*100/60 = 50; 8 won gives about 133, as nothing caps the result at 100. Both
                // checks above keep the divisors non-zero.
                percentage = challenge.getNbBadgeWon() * 100f / challenge.getNbBadge() * 100f / challenge.getPercentageToWin();
            }
            challenge.setPercentage(percentage);
            getChallengeDao().update(challenge);
        }
    }

    /**
     * The won badges linked to the challenge and to its sub-challenges, a link each.
     */
    private int countBadgesWon(int challengeId) {
        // Recursive: a badge counts once per link whose badge is obtained, including the links of
        // every sub-challenge, so a badge tied to a challenge and to its child counts twice for
        // the parent.
        int won = 0;
        for (BadgeChallenge link : getBadgeChallengeDao().queryForEq("challenge_id", challengeId)) {
            // A link with no badge counts nothing.
            if (link.getBadge() != null && link.getBadge().isObtained()) won++;
        }
        for (ChallengeChallenge child : getChallengeChallengeDao().queryForEq("parent_id", challengeId)) {
            // Descends into each child challenge; recursion ends at challenges with no child
            // links.
            won += countBadgesWon(child.getChild().getId());
        }
        return won;
    }

    public float getPercentage(int challengeId) {
        Challenge challenge = searchChallengeWithId(challengeId);
        // Returns the stored value, which is only as fresh as the last computePercentage; 0 for an
        // unknown id.
        return challenge == null ? 0f : challenge.getPercentage();
    }

    // ---- badges

    public void addBadge(Badge badge) {
        getBadgeDao().createOrUpdate(badge);
    }

    public Badge searchBadgeWithId(int id) {
        return getBadgeDao().queryForId(id);
    }

    public void updateBadge(Badge badge) {
        getBadgeDao().update(badge);
    }

    public List<Badge> getBadgeList() {
        try {
            // All badges, by position ascending.
            return getBadgeDao().queryBuilder().orderBy("position", true).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<Badge> getObtainedBadges() {
        // Obtained badges, in no set order.
        return getBadgeDao().queryForEq("obtained", true);
    }

    /**
     * Badges won on the device that the server does not know yet.
     */
    public List<Badge> getWaitingBadgeList() {
        try {
            // Both flags must match: obtained true and sent false.
            return getBadgeDao().queryBuilder().where().eq("obtained", true).and().eq("sent", false).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Badges won between the two times (milliseconds, bounds included).
     */
    public List<Badge> getBadgeListForDates(long startMillis, long endMillis) {
        try {
            // Same seconds conversion of the bounds as in getChallengeListForDates.
            return getBadgeDao().queryBuilder().where().eq("obtained", true)
                    .and().between("dateObtained", startMillis / 1000, endMillis / 1000).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<BadgeChallenge> searchBadgeChallengeWithIdBadge(int badgeId) {
        // Every challenge link of the badge; empty when it has none.
        return getBadgeChallengeDao().queryForEq("badge_id", badgeId);
    }

    // ---- ski days

    public Statistic searchStatisticWithIdUserAndDate(int userId, int day, int month, int year) {
        try {
            // Matched on separate day, month and year columns; queryForFirst gives null when the
            // user has no day at that date, and the first match if several rows share it.
            return getStatisticDao().queryBuilder().where().eq("user_id", userId)
                    .and().eq("day", day).and().eq("month", month).and().eq("year", year).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<Statistic> getStatistics(int userId) {
        // Unordered, unlike getStatisticList, and for whatever user id is given.
        return getStatisticDao().queryForEq("user_id", userId);
    }

    /**
     * The current user's ski days, latest first.
     */
    public List<Statistic> getStatisticList() {
        // 0 is the "every station" value of getStatisticListForIdStation.
        return getStatisticListForIdStation(0);
    }

    /**
     * The current user's ski days at a station (0: at every station), latest first.
     */
    public List<Statistic> getStatisticListForIdStation(int stationId) {
        try {
            // Read on each call, so results follow whoever is signed in; while nobody is (id 0),
            // only rows with user id 0 match.
            int userId = ConfigHelper.getInstance(context).getCurrentUserId();
            // Sorted year, then month, then day, each descending, which gives the latest day
            // first.
            Where<Statistic, Integer> where = getStatisticDao().queryBuilder()
                    .orderBy("year", false).orderBy("month", false).orderBy("day", false)
                    .where().eq("user_id", userId);
            // The station filter is added only for a non-zero id.
            if (stationId != 0) {
                where.and().eq("station_id", stationId);
            }
            return where.query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void updateStatistic(Statistic statistic) {
        getStatisticDao().update(statistic);
    }

    public void deleteStatistic(Statistic statistic) {
        getStatisticDao().delete(statistic);
    }

    /**
     * The best score (badge and vertical drop points) of one of the current user's days, 0 without days.
     */
    public int getBestScoreSkiDay() {
        int best = 0;
        for (Statistic statistic : getStatisticList()) {
            // A day's score is its badge points plus its vertical-drop points; e.g. days of 40+60
            // and 80+10 give a best of 100.
            best = Math.max(best, statistic.getPointsBadges() + statistic.getPointsDenivele());
        }
        return best;
    }

    public AccruedStatistic getAccruedStatistic() {
        AccruedStatistic accrued = new AccruedStatistic();
        for (Statistic statistic : getStatisticList()) {
            // Sums every day of the current user at any station.
            accrued.add(statistic);
        }
        return accrued;
    }

    /**
     * Over the current user's days between the two times (seconds, bounds' days included).
     */
    public AccruedStatistic getAccruedStatistic(long fromSeconds, long toSeconds) {
        AccruedStatistic accrued = new AccruedStatistic();
        // The start is moved back to midnight of its day in the device time zone, so any start
        // time during a day keeps that day; e.g. 14:30 becomes 00:00 of the same day.
        long from = new DateTime(fromSeconds * 1000).withTimeAtStartOfDay().getMillis();
        for (Statistic statistic : getStatisticList()) {
            // Each day is placed at its own midnight, so any end time during a day still reaches
            // that midnight and keeps the day.
            long day = new DateTime(statistic.getYear(), statistic.getMonth(), statistic.getDay(), 0, 0).getMillis();
            if (from <= day && day <= toSeconds * 1000) {
                accrued.add(statistic);
            }
        }
        return accrued;
    }

    public int getNbSkiDaysInStation(Station station) {
        int days = 0;
        for (Statistic statistic : getStatisticList()) {
            // Compares station ids, not objects, over the current user's days only; days with no
            // station are never counted.
            if (statistic.getStation() != null && statistic.getStation().getId() == station.getId()) {
                days++;
            }
        }
        return days;
    }

    // ---- tracking sessions

    public void updateTrackingFile(TrackingFile trackingFile) {
        // Rows are keyed by date, so the update finds the stored session only through the same
        // date.
        getTrackingFileDao().update(trackingFile);
    }

    public void deleteTrackingFile(TrackingFile trackingFile) {
        getTrackingFileDao().delete(trackingFile);
    }

    public List<TrackingFile> getWaitingTrackingFile() {
        // Sessions not yet analyzed, whatever their sent flag.
        return getTrackingFileDao().queryForEq("analyzed", false);
    }

    /**
     * Marks every session as not sent, so that the sync sends them all again.
     */
    public void forceTrackingFileSynchronization() {
        try {
            // No where clause, so every row gets sent = false.
            UpdateBuilder<TrackingFile, Long> update = getTrackingFileDao().updateBuilder();
            update.updateColumnValue("sent", false);
            update.update();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Empties the ski days, sessions, badges and challenges of every user (sign-out).
     */
    public void cleanTrackingData() {
        try {
            // Link tables are cleared before the badges and challenges they point to; stations and
            // locations are not cleared, so the station list outlives a sign-out.
            TableUtils.clearTable(getConnectionSource(), BadgeChallenge.class);
            TableUtils.clearTable(getConnectionSource(), ChallengeChallenge.class);
            TableUtils.clearTable(getConnectionSource(), Badge.class);
            TableUtils.clearTable(getConnectionSource(), Challenge.class);
            // Only the rows: the session point files stay on disk, and
            // TrackingFileHelper.removeAll is what deletes them.
            TableUtils.clearTable(getConnectionSource(), TrackingFile.class);
            TableUtils.clearTable(getConnectionSource(), Statistic.class);
            TableUtils.clearTable(getConnectionSource(), User.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
