/*
 * Tests TrackingDBService's sync against the stub backend's checked-in data, on a fresh device for
 * each test. sync runs updateDatabase on its own thread and records in done whether the completion
 * callback ran; day seeds a local day in January 2026 with its sessions; delete records which
 * callback deleteStatistic called. The tests cover the first fill, reconciling local and server
 * days, a server-forced resend, keeping a badge won on the device, the offline and
 * terms-not-accepted stops, a station-only refresh, deleting a day, and offline mode's user
 * creation. setUp takes the database helper only after freshDevice has reset its process-wide
 * instance.
 */
package fr.zenberel.skiplus.modules.tracking;

import static fr.zenberel.skiplus.modules.tracking.SkiPlusTestSupport.freshDevice;
import static fr.zenberel.skiplus.modules.tracking.SkiPlusTestSupport.inBackground;
import static fr.zenberel.skiplus.modules.tracking.SkiPlusTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.orhanobut.hawk.Hawk;

import org.joda.time.LocalTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPass;
import fr.zenberel.skiplus.modules.tracking.core.rest.exception.CGUNotAcceptedException;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Badge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.BadgeHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Challenge;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ChallengeHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;
import fr.zenberel.skiplus.modules.trackingcore.core.model.StationHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingFile;
import fr.zenberel.skiplus.modules.trackingcore.core.model.User;
import fr.zenberel.skiplus.modules.core.SkiPlusManager;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;
import fr.zenberel.stub.backend.DataStore;

@RunWith(RobolectricTestRunner.class)
public class TrackingDBServiceTest {

    private Context context;
    private TrackingDBHelper db;
    /**
     * Reset by each sync and set only by updateDatabase's completion callback; it stays false when
     * the sync throws.
     */
    private boolean done;

    @Before
    public void setUp() throws Exception {
        context = freshDevice();
        db = TrackingDBHelper.getInstance(context);
    }

    private void sync() throws Exception {
        done = false;
        // inBackground rethrows the sync's exception before the assert runs, so a
        // CGUNotAcceptedException reaches the caller with done still false.
        inBackground(() -> new TrackingDBService(context).updateDatabase(() -> done = true));
        assertTrue(done);
    }

    /**
     * The day is added to the user's statistics, then read back by user and date, and the sessions
     * are added to that read-back object's trackings.
     */
    private Statistic day(User user, int day, boolean sent, long... sessions) {
        Statistic statistic = new Statistic();
        statistic.setUser(user);
        statistic.setDay(day);
        statistic.setMonth(1);
        statistic.setYear(2026);
        statistic.setSent(sent);
        user.getStatistics().add(statistic);
        statistic = db.searchStatisticWithIdUserAndDate(user.getId(), day, 1, 2026);
        // Every session gets its day's sent flag; with no sessions the day has none.
        for (long session : sessions) {
            TrackingFile file = new TrackingFile();
            file.setStatistic(statistic);
            file.setDate(session);
            file.setSent(sent);
            statistic.getTrackings().add(file);
        }
        return statistic;
    }

    /**
     * Dates come in the collection's iteration order, which the List.of comparisons below rely on.
     */
    private static List<Long> sessions(Statistic statistic) {
        List<Long> dates = new ArrayList<>();
        for (TrackingFile file : statistic.getTrackings()) dates.add(file.getDate());
        return dates;
    }

    @Test
    public void theSyncFillsTheDatabaseFromTheSkiPlusServer() throws Exception {
        signedIn(context, 501);

        sync();

        Station summit = db.searchStationWithId(184);
        assertEquals("Summit Ridge", summit.getName());
        // Station 184 from the stub has a 6-point outline, RFID values 2 for photo, 3 for video
        // and 1 for management, and opens at 8:30.
        assertEquals(6, summit.getShape().size());
        assertEquals(2, summit.getPhotoRFID());
        assertEquals(3, summit.getVideoRFID());
        assertEquals(1, summit.getGestionRFID());
        assertEquals(new LocalTime(8, 30), summit.getOpenTime());
        assertEquals(1, db.searchStationWithId(185).getVideoRFID());

        // One root challenge holds two child challenges, with 3 badges of which 1 is won;
        // challenge 11's percentage is read separately.
        List<Challenge> roots = db.getRootChallengeList();
        assertEquals(1, roots.size());
        Challenge season = roots.get(0);
        assertEquals(2, season.getChallenges().size());
        assertEquals(3, season.getNbBadge());
        assertEquals(1, season.getNbBadgeWon());
        assertEquals(66.7f, season.getPercentage(), 0.1f);
        assertEquals(50f, db.getPercentage(11), 0.1f);

        // Four badges: badge 1 is won, belongs to station 184 and is in one challenge, and badge 4
        // is in none.
        assertEquals(4, db.getBadgeList().size());
        assertTrue(db.searchBadgeWithId(1).isObtained());
        assertEquals(184, db.searchBadgeWithId(1).getStation().getId());
        assertEquals(1, db.searchBadgeChallengeWithIdBadge(1).size());
        assertEquals(0, db.searchBadgeChallengeWithIdBadge(4).size());

        Statistic firstDay = db.searchStatisticWithIdUserAndDate(501, 10, 1, 2026);
        assertEquals(23500f, firstDay.getDistance(), 0f);
        assertEquals("Summit Ridge", firstDay.getStation().getName());
        // Day 10 on the server has these two sessions in this order, and its first session arrives
        // already analyzed.
        assertEquals(List.of(1768060800L, 1768078800L), sessions(firstDay));
        assertTrue(firstDay.getTrackings().iterator().next().isAnalyzed());
        assertEquals(2, db.getStatistics(501).size());

        // The sync also stores the server's ski passes under the Hawk key "SKI_PASSES", one here.
        List<SkiPass> passes = Hawk.get("SKI_PASSES");
        assertEquals(1, passes.size());
        assertEquals("01-1614-A8F2-77C1", passes.get(0).getRfid());
    }

    @Test
    public void localSentDataThatTheServerNoLongerHasIsRemovedAndUnsentDataKept() throws Exception {
        User user = signedIn(context, 501);
        // Local day 10 is sent and has one session the server also has and one it lacks, plus an
        // unsent session; day 12 is sent but unknown to the server; day 13 was never sent.
        Statistic firstDayHere = day(user, 10, true, 1768060800L, 1768000000L);
        TrackingFile unsent = new TrackingFile();
        unsent.setStatistic(firstDayHere);
        unsent.setDate(1768001111L);
        firstDayHere.getTrackings().add(unsent);
        day(user, 12, true, 1768230000L);
        day(user, 13, false, 1768320000L);

        sync();

        Statistic firstDay = db.searchStatisticWithIdUserAndDate(501, 10, 1, 2026);
        // The sync keeps the server's sessions and the unsent one, drops the sent session the
        // server lacks, removes sent day 12 and keeps unsent day 13.
        assertTrue(sessions(firstDay).containsAll(List.of(1768060800L, 1768078800L, 1768001111L)));
        assertFalse(sessions(firstDay).contains(1768000000L));
        assertNull(db.searchStatisticWithIdUserAndDate(501, 12, 1, 2026));
        assertNotNull(db.searchStatisticWithIdUserAndDate(501, 13, 1, 2026));
    }

    /**
     * Returns the day's first session; if that day is not stored the lookup gives null and this
     * throws.
     */
    private TrackingFile session(int day) {
        return db.searchStatisticWithIdUserAndDate(501, day, 1, 2026).getTrackings().iterator().next();
    }

    @Test
    public void theServerCanAskForEverySessionAgainOnce() throws Exception {
        signedIn(context, 501);
        sync();
        assertTrue(session(11).isSent());
        ObjectNode user = DataStore.read("skiplus/users/501.json", ObjectNode.class);
        // Setting forceSynchro in the stub's user file makes the next sync mark the sessions as
        // unsent.
        DataStore.write("skiplus/users/501.json", user.put("forceSynchro", true));

        sync();
        assertFalse(session(11).isSent());

        TrackingFile file = session(11);
        file.setSent(true);
        db.updateTrackingFile(file);
        // The third sync runs with the stub's file still set as the test left it, yet the session
        // stays sent, so the force acts once.
        sync();
        assertTrue(session(11).isSent());
    }

    @Test
    public void aWinOnTheDeviceOutlivesARefreshThatDoesNotKnowIt() throws Exception {
        signedIn(context, 501);
        sync();
        Badge vertical = db.searchBadgeWithId(3);
        vertical.setObtained(true);
        // Badge 3 is won on the device only; the badge and challenge timestamps at 0 then make the
        // next sync refresh both from the server.
        db.updateBadge(vertical);

        BadgeHelper.setTimestamp(0, context);
        ChallengeHelper.setTimestamp(0, context);
        sync();

        // The local win survives, still unsent, while server-known badge 1 is sent; challenge 12
        // counts 1 won badge and no badge is duplicated.
        assertTrue(db.searchBadgeWithId(3).isObtained());
        assertFalse(db.searchBadgeWithId(3).isSent());
        assertTrue(db.searchBadgeWithId(1).isSent());
        assertEquals(1, db.searchChallengeWithId(12).getNbBadgeWon());
        assertEquals(4, db.getBadgeList().size());
    }

    @Test
    public void offlineTheSyncEndsAndChangesNothing() throws Exception {
        signedIn(context, 501);
        // A null active network stands for offline; sync still asserts that the completion
        // callback ran, yet no station or statistic is stored.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        sync();

        assertEquals(0, db.getStationDao().countOf());
        assertTrue(db.getStatistics(501).isEmpty());
    }

    @Test
    public void termsToAcceptAgainStopTheSync() throws Exception {
        // User 502 is expected to be asked to accept the terms again; the exception ends the sync
        // before its completion callback.
        signedIn(context, 502);
        try {
            sync();
            fail("no CGUNotAcceptedException");
        } catch (CGUNotAcceptedException expected) {
            assertFalse(done);
        }
    }

    @Test
    public void theStationsAloneAreRefreshedWhenTheServerChangedThem() throws Exception {
        // updateStations alone loads the 2 stations and stores a station timestamp, but no
        // challenges.
        inBackground(() -> new TrackingDBService(context).updateStations());
        assertEquals(2, db.getStationDao().countOf());
        long timestamp = StationHelper.getTimestamp(context);
        assertTrue(timestamp > 1760000000L);
        assertEquals(0, db.getChallengeDao().countOf());

        db.getStationDao().deleteById(185);
        // With the timestamp kept, the refresh does not restore the locally deleted station 185.
        inBackground(() -> new TrackingDBService(context).updateStations());
        assertEquals(1, db.getStationDao().countOf());

        // Resetting the timestamp to 0 reloads both stations, with 184's 6-point outline.
        StationHelper.setTimestamp(0, context);
        inBackground(() -> new TrackingDBService(context).updateStations());
        assertEquals(2, db.getStationDao().countOf());
        assertEquals(6, db.searchStationWithId(184).getShape().size());
    }

    private String delete(Statistic statistic) throws Exception {
        String[] result = new String[1];
        inBackground(() -> new TrackingDBService(context).deleteStatistic(statistic, new TrackingDBService.Callback() {
            @Override
            public void onSucceed() {
                result[0] = "deleted";
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        }));
        // Stays null if neither callback ran by the time the thread was joined.
        return result[0];
    }

    @Test
    public void aDayIsDeletedOnTheServerThenOnTheDevice() throws Exception {
        signedIn(context, 501);
        sync();

        // The day goes from the device at once, and a later sync does not bring it back, leaving
        // one day for user 501.
        assertEquals("deleted", delete(db.searchStatisticWithIdUserAndDate(501, 10, 1, 2026)));

        assertNull(db.searchStatisticWithIdUserAndDate(501, 10, 1, 2026));
        sync();
        assertNull(db.searchStatisticWithIdUserAndDate(501, 10, 1, 2026));
        assertEquals(1, db.getStatistics(501).size());
    }

    @Test
    public void aDayTheServerCannotDeleteIsKept() throws Exception {
        User user = signedIn(context, 501);
        // Day 20 exists only on the device, so the server's delete fails and the local day is
        // kept.
        Statistic local = day(user, 20, true, 1769000000L);

        assertEquals("failed", delete(local));
        assertNotNull(db.searchStatisticWithIdUserAndDate(501, 20, 1, 2026));

        // With user 999 current, deleting user 501's day fails too and its single session stays.
        signedIn(context, 999);
        assertEquals("failed", delete(db.searchStatisticWithIdUserAndDate(501, 20, 1, 2026)));
        assertEquals(1, sessions(db.searchStatisticWithIdUserAndDate(501, 20, 1, 2026)).size());
    }

    @Test
    public void theOfflineModeCreatesTheStoredUserOnceAndResetsTheSyncTimestamps() throws Exception {
        UserHelper.setCurrentUserId(777, context);
        ConfigHelper.getInstance(context).setTimestampForBadge(5);
        ConfigHelper.getInstance(context).setTimestampForChallenge(6);
        // Offline mode creates stored user 777 from the current id; the first name set afterwards
        // lets the second call show it does not create the user again.
        SkiPlusManager.initOfflineMode(context);
        User user = db.searchUserWithId(777);
        user.setFirstname("Jane");
        db.addUser(user);

        SkiPlusManager.initOfflineMode(context);
        assertEquals("Jane", db.searchUserWithId(777).getFirstname());
        assertEquals("offline@mail.example", UserHelper.getCurrentUser(context).getEmail());
        assertEquals(0, ConfigHelper.getInstance(context).getTimestampForBadge());
        assertEquals(0, ConfigHelper.getInstance(context).getTimestampForChallenge());
        assertEquals(0, ConfigHelper.getInstance(context).getTimestampForStation());
    }
}
