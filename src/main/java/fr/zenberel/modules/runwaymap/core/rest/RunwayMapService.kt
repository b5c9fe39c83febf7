/*
 * Retrofit interface for the runway map endpoint: sourceId fills the path segment, and the
 * opening-state query flag is fixed in the URL.
 */
package fr.zenberel.modules.runwaymap.core.rest

import fr.zenberel.modules.common.rest.dto.ResultDTO
import fr.zenberel.modules.runwaymap.core.model.Runways

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface RunwayMapService {

    @GET("modulerunwaymap/{sourceId}?useLumiplayOpeningState=true")
    fun getRunwayMap(@Path("sourceId")sourceId: Long): Call<ResultDTO<Runways>>
}
