/*
 * Fetches the mountain weather for the manager's sourceId through the repository, using the
 * ASYNC_IF_NEEDED cache strategy and handing the result to the given ApiCache callback.
 */
package fr.zenberel.modules.mountainweather.core

import fr.zenberel.modules.common.AbstractManager
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.cache.CacheStrategy
import fr.zenberel.modules.mountainweather.core.model.MountainWeather
import fr.zenberel.modules.mountainweather.core.rest.MountainWeatherRepository

open class MountainWeatherManager: AbstractManager() {

	open val repository = MountainWeatherRepository()

	open fun getWeather(callback: ApiCache.Callback<MountainWeather>) {
		repository.getMountainWeather(sourceId, CacheStrategy.ASYNC_IF_NEEDED, callback)
	}
}
