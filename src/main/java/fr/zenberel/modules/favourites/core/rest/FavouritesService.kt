package fr.zenberel.modules.favourites.core.rest

import fr.zenberel.modules.appswitch.core.model.AppVersion
import fr.zenberel.modules.common.rest.dto.ResultDTO

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface FavouritesService {

    /**
     * The resort's apps, which tell the app of each favourite.
     */
    @GET("modulefavourites/{sourceId}/apps")
    fun getApps(@Path("sourceId") sourceId: Long): Call<ResultDTO<List<AppVersion>>>
}
