/*
 * BaseRepository gets a SlopeMapService built by an ApiServiceBuilder. getSlopeMap creates the
 * Retrofit call and hands it, together with the cache strategy, to makeCallWithResultDTOResponse.
 */
package fr.zenberel.components.runwaymap.core.rest

import fr.zenberel.components.runwaymap.core.model.SlopeMap
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder

class SlopeMapRepository : BaseRepository<SlopeMapService>(
    SlopeMapService::class.java,
    ApiServiceBuilder()
) {

    /**
     * The slope map, or the failure, comes back once through `callback`.
     */
    fun getSlopeMap(mapId: Long, cacheStrategy: Int, callback: ApiCache.Callback<SlopeMap>) {
        // A new Call is built for each request, because a Retrofit Call can be run only once.
        makeCallWithResultDTOResponse(getService().getSlopeMap(mapId), cacheStrategy, callback)
    }
}
