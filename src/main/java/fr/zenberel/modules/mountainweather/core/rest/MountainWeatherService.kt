/*
 * Retrofit declaration of the mountain weather request; MountainWeatherRepository hands the Call
 * to the shared handling, which unwraps the ResultDTO.
 */
package fr.zenberel.modules.mountainweather.core.rest

import fr.zenberel.modules.common.rest.dto.ResultDTO
import fr.zenberel.modules.mountainweather.core.model.MountainWeather

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface MountainWeatherService {

    /**
     * `sourceId` fills the path segment.
     */
    @GET("modulemountainweather/{sourceId}")
    fun getMountainWeather(@Path("sourceId") sourceId: Long): Call<ResultDTO<MountainWeather>>
}
