/*
 * Builds the runway map call for a source through the Retrofit service and passes it, with
 * maxCache and the callback, to the base repository's ResultDTO handling.
 */
package fr.zenberel.modules.runwaymap.core.rest

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder
import fr.zenberel.modules.runwaymap.core.model.Runways

class RunwayMapRepository : BaseRepository<RunwayMapService>(
    RunwayMapService::class.java,
    ApiServiceBuilder()
){

    /**
     * The result arrives only through the callback; nothing is returned.
     */
    fun getRunwayMap(sourceId: Long, maxCache: Int, callback: ApiCache.Callback<Runways>){
        val call = getService().getRunwayMap(sourceId)
        makeCallWithResultDTOResponse(call, maxCache, callback)
    }

}
