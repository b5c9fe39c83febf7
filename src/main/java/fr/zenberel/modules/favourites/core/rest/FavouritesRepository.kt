/*
 * Loads a source's apps from the favourites service and passes them to the callback through the
 * base repository's cached call. Callers pass a CacheStrategy value as maxCache.
 */
package fr.zenberel.modules.favourites.core.rest

import fr.zenberel.modules.appswitch.core.model.AppVersion
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder

class FavouritesRepository : BaseRepository<FavouritesService>(
    FavouritesService::class.java,
    ApiServiceBuilder()
) {

    fun getApps(sourceId: Long, maxCache: Int, callback: ApiCache.Callback<List<AppVersion>>) {
        makeCallWithResultDTOResponse(getService().getApps(sourceId), maxCache, callback)
    }
}
