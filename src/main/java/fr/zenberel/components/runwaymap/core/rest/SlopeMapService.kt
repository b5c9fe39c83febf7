package fr.zenberel.components.runwaymap.core.rest

import fr.zenberel.components.runwaymap.core.model.SlopeMap
import fr.zenberel.modules.common.rest.dto.ResultDTO

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SlopeMapService {

    /**
     * The geometry of one runway map: ways, labels and triangulation.
     */
    @GET("slopemap/{mapId}")
    fun getSlopeMap(@Path("mapId") mapId: Long): Call<ResultDTO<SlopeMap>>
}
