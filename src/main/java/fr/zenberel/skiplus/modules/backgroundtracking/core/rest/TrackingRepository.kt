/*
 * Posts tracking data to the tracking service without caching and reports the outcome through the
 * given callback.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.rest

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.cache.CacheStrategy
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.TrackingData
import okhttp3.ResponseBody

class TrackingRepository : BaseRepository<TrackingService>(TrackingService::class.java, TrackingService.Builder()) {
    fun sendTrackingData(trackingData: TrackingData, callback: ApiCache.Callback<ResponseBody>) {
        // Builds the call, which makeCall then runs under the NO_CACHE strategy.
        val call = service.sendTrackingData(trackingData)
        makeCall(call, CacheStrategy.NO_CACHE, callback)
    }
}
