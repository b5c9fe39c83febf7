/*
 * Fetches a resort's MountainWeather: getMountainWeather builds the service call for one source id
 * and passes it, with the cache limit and callback, to the base repository's helper.
 */
package fr.zenberel.modules.mountainweather.core.rest

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.rest.BaseRepository
import fr.zenberel.modules.common.rest.service.ApiServiceBuilder
import fr.zenberel.modules.mountainweather.core.model.MountainWeather

class MountainWeatherRepository : BaseRepository<MountainWeatherService>(
    MountainWeatherService::class.java,
    ApiServiceBuilder()
) {

    /**
     * Returns nothing, so any result reaches the caller only through callback.
     */
    fun getMountainWeather(sourceId: Long, maxCache: Int, callback: ApiCache.Callback<MountainWeather>) {
        val call = getService().getMountainWeather(sourceId)
        makeCallWithResultDTOResponse(call, maxCache, callback)
    }
}
