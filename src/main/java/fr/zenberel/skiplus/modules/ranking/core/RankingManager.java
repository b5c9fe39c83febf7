package fr.zenberel.skiplus.modules.ranking.core;

import androidx.annotation.Nullable;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.rest.BaseRepository;
import fr.zenberel.modules.common.rest.service.SkiPlusApiServiceBuilder;
import fr.zenberel.skiplus.modules.ranking.core.model.RankMode;
import fr.zenberel.skiplus.modules.ranking.core.model.Ranking;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The rankings of the Ski+ server.
 */
public class RankingManager extends AbstractManager {

    interface RankingService {
        /** season: the position in R.array.sp_ranking_season, null for the last one; stationId 0: all stations. */
        @GET("users/{userId}/ranking")
        Call<Ranking> getRanking(@Path("userId") int userId, @Query("mode") RankMode mode,
                                 @Query("season") Integer season, @Query("stationId") int stationId,
                                 @Query("friends") boolean friends);
    }

    private static class RankingRepository extends BaseRepository<RankingService> {
        RankingRepository() {
            super(RankingService.class, new SkiPlusApiServiceBuilder());
        }
    }

    private final RankingRepository repository = new RankingRepository();

    /**
     * The ranking of the season (its position in R.array.sp_ranking_season) for the mode, of one station (0:
     * all), of everyone or of the user and their friends only.
     */
    public void retrieveRank(int userId, RankMode mode, int season, int stationId, boolean friends,
                             ApiCache.Callback<Ranking> callback) {
        repository.makeCall(repository.getService().getRanking(userId, mode, season, stationId, friends),
                CacheStrategy.ASYNC_ONLY, callback);
    }

    /**
     * The user's place in the points ranking of the last season, all stations; 0 when they have none.
     */
    public void retrieveRank(int userId, final ApiCache.Callback<Integer> callback) {
        repository.makeCall(repository.getService().getRanking(userId, RankMode.POINTS, null, 0, false),
                CacheStrategy.ASYNC_ONLY, new ApiCache.Callback<Ranking>() {
                    @Override
                    public void onDataRetrieved(Ranking data, DateTime expirationDate, boolean fromCache, @Nullable Exception e) {
                        callback.onDataRetrieved(data.getUser() != null ? data.getUser().getRank() : 0,
                                expirationDate, fromCache, e);
                    }

                    @Override
                    public void onDataNotRetrieved(@Nullable Exception e) {
                        callback.onDataNotRetrieved(e);
                    }
                });
    }
}
