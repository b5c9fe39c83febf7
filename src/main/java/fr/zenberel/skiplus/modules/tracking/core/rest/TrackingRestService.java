/*
 * Each public method builds a Retrofit Call from Api, runs it through execute, and returns the
 * parsed body. execute turns a 403 into the terms exception and any other failed or empty answer
 * into IOException; forceSynchro alone turns those IOExceptions into false. A tracking session's
 * JSON arrives as a string, is written to a cache subfolder, and is parsed there with a shared
 * Jackson mapper; eraseTmpFiles clears that folder. sendStatistic maps the app's own Statistic
 * onto the server's field names.
 */
package fr.zenberel.skiplus.modules.tracking.core.rest;

import android.content.Context;

import fr.zenberel.modules.common.rest.service.SkiPlusApiServiceBuilder;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.skiplus.modules.tracking.core.model.media.Media;
import fr.zenberel.skiplus.modules.tracking.core.model.media.MediaType;
import fr.zenberel.skiplus.modules.tracking.core.rest.exception.CGUNotAcceptedException;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Tracking;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Synchronous client of the Ski+ server's tracking data (stations, challenges, badges, ski days, ski passes):
 * each call runs on the caller's thread and throws IOException when the server cannot be reached or
 * answers an error, CGUNotAcceptedException when the user has to accept the terms first.
 */
public class TrackingRestService {

    interface Api {
        @GET("users/{userId}/forcesynchro")
        Call<Boolean> forceSynchro(@Path("userId") int userId);

        /**
         * Passing the timestamp from the previous answer asks only for what changed since then.
         */
        @GET("stations")
        Call<AllStationsResponse> getAllNewResorts(@Query("timestamp") long timestamp);

        @GET("stations/photos")
        Call<String> getAllStationsPhotos();

        @GET("stations/videos")
        Call<String> getAllStationsVideos();

        @GET("users/{userId}/challenges")
        Call<AllChallengesResponse> getAllChallenges(@Path("userId") int userId, @Query("stationId") int stationId,
                                                     @Query("lang") String language, @Query("timestamp") long timestamp);

        @GET("users/{userId}/badges")
        Call<AllBadgesResponse> getAllBadges(@Path("userId") int userId, @Query("stationId") int stationId,
                                             @Query("lang") String language, @Query("timestamp") long timestamp);

        @GET("users/{userId}/statistics")
        Call<List<Statistic>> getAllStatistics(@Path("userId") int userId);

        @POST("users/{userId}/statistics")
        Call<PostResult> sendStatistic(@Path("userId") int userId, @Body Map<String, Object> statistic);

        @GET("users/{userId}/skipasses")
        Call<List<RfidTag>> getAllSkiPasses(@Path("userId") int userId);

        @GET("users/{userId}/skipasses/{rfid}/{type}")
        Call<List<Media>> getSkiPassMedia(@Path("userId") int userId, @Path("rfid") String rfid, @Path("type") String type);

        /**
         * The body comes back as raw text so getTracking can store it before parsing.
         */
        @GET("users/{userId}/trackings/{date}")
        Call<String> getTracking(@Path("userId") int userId, @Path("date") long date);

        @POST("users/{userId}/trackings")
        Call<PostResult> sendTracking(@Path("userId") int userId, @Body Tracking tracking);

        @DELETE("users/{userId}/trackings/{date}")
        Call<PostResult> deleteTracking(@Path("userId") int userId, @Path("date") long date);

        @POST("users/{userId}/badges/{badgeId}")
        Call<PostResult> sendBadge(@Path("userId") int userId, @Path("badgeId") int badgeId, @Query("dateObtained") long dateObtained);
    }

    /**
     * Unknown JSON properties are skipped instead of failing, so extra server fields do not break
     * getTracking's parsing. One configured ObjectMapper can be shared across threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Kept only to locate the cache directory for the session files.
     */
    private final Context context;
    private final Api api;

    public TrackingRestService(Context context) {
        this.context = context;
        this.api = new SkiPlusApiServiceBuilder().build(Api.class);
    }

    /**
     * Runs the call on the current thread. 403 is checked first because it is also an unsuccessful
     * code and would otherwise become a plain IOException. A successful answer with no body, such
     * as 204, also throws, so callers never get null back. The request URL in the message shows
     * which call failed.
     */
    private static <T> T execute(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        if (response.code() == 403) {
            throw new CGUNotAcceptedException("terms of use not accepted: " + call.request().url());
        }
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code() + " " + call.request().url());
        }
        return response.body();
    }

    /**
     * Whether the server asks for every tracking session again; false when it cannot be asked (offline).
     */
    public boolean forceSynchro(int userId) throws CGUNotAcceptedException {
        try {
            return execute(api.forceSynchro(userId));
        } catch (CGUNotAcceptedException e) {
            throw e;
        } catch (IOException e) {
            Logger.warn("forceSynchro", e);
            return false;
        }
    }

    public AllStationsResponse getAllNewResorts(long timestamp) throws IOException {
        return execute(api.getAllNewResorts(timestamp));
    }

    /**
     * JSON array of {"id": station id, "rfidFormatId": format of the stations' photo RFID numbers}.
     */
    public String getAllStationsPhotos() throws IOException {
        return execute(api.getAllStationsPhotos());
    }

    public String getAllStationsVideos() throws IOException {
        return execute(api.getAllStationsVideos());
    }

    public AllChallengesResponse getAllChallenges(int userId, int stationId, String language, long timestamp) throws IOException {
        return execute(api.getAllChallenges(userId, stationId, language, timestamp));
    }

    public AllBadgesResponse getAllBadges(int userId, int stationId, String language, long timestamp) throws IOException {
        return execute(api.getAllBadges(userId, stationId, language, timestamp));
    }

    public List<Statistic> getAllStatistics(int userId) throws IOException {
        return execute(api.getAllStatistics(userId));
    }

    public List<RfidTag> getAllSkiPasses(int userId) throws IOException {
        return execute(api.getAllSkiPasses(userId));
    }

    /**
     * The photos or videos that the resort's points took of the user's ski pass.
     */
    public List<Media> getSkiPassMedia(int userId, String rfid, MediaType type) throws IOException {
        return execute(api.getSkiPassMedia(userId, rfid, type.getPath()));
    }

    public PostResult deleteTracking(int userId, long date) throws IOException {
        return execute(api.deleteTracking(userId, date));
    }

    public boolean sendBadge(int userId, int badgeId, long dateObtained) throws IOException {
        // True only when the server's statut is 200; an HTTP success carrying another statut gives
        // false.
        return execute(api.sendBadge(userId, badgeId, dateObtained)).isOk();
    }

    public PostResult sendTracking(int userId, Tracking tracking) throws IOException {
        return execute(api.sendTracking(userId, tracking));
    }

    /**
     * Sends a ski day of the user, under the names that the server gives its days with.
     */
    public PostResult sendStatistic(fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic statistic) throws IOException {
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("day", statistic.getDay());
        body.put("month", statistic.getMonth());
        body.put("year", statistic.getYear());
        body.put("duree", statistic.getDuration());
        body.put("nbLift", statistic.getNbDown());
        body.put("pointsBadges", statistic.getPointsBadges());
        body.put("pointsDenivele", statistic.getPointsDenivele());
        // A day with no station is sent as station 0.
        body.put("idStation", statistic.getStation() == null ? 0 : statistic.getStation().getId());
        body.put("dist", statistic.getDistance());
        body.put("altMax", statistic.getMaxAltitude());
        body.put("speedMax", statistic.getMaxSpeed());
        body.put("denivele", statistic.getDenivele());
        // The user id is taken from the statistic itself, so its user must be set.
        return execute(api.sendStatistic(statistic.getUser().getId(), body));
    }

    /**
     * A tracking session's points from the server, kept in a temporary file (see eraseTmpFiles).
     */
    public Tracking getTracking(int userId, long date) throws IOException {
        String json = execute(api.getTracking(userId, date));
        File folder = getTmpFolder();
        // mkdirs runs only when the folder is missing. A false result, as when a plain file
        // already holds that path, becomes an IOException.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // The file is named after the date, so for date 42 it is 42.json; fetching the same date
        // again overwrites it before parsing.
        File file = new File(folder, date + ".json");
        java.nio.file.Files.write(file.toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return MAPPER.readValue(file, Tracking.class);
    }

    /**
     * Deletes the temporary files of the downloaded sessions.
     */
    public void eraseTmpFiles() {
        // listFiles gives null when the folder does not exist yet, and then nothing is done. The
        // folder itself stays, and a file that cannot be deleted is only logged.
        File[] files = getTmpFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    Logger.warn("cannot delete " + file);
                }
            }
        }
    }

    private File getTmpFolder() {
        // Builds the path only; getTracking creates the folder when it is needed.
        return new File(context.getCacheDir(), "skiplus-trackings");
    }
}
