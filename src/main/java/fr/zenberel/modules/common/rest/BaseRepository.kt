package fr.zenberel.modules.common.rest

import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.common.rest.dto.ResultDTO
import fr.zenberel.modules.common.rest.service.AbstractServiceBuilder
import org.joda.time.DateTime
import retrofit2.Call

/**
 * Base of the REST repositories: builds the Retrofit service and runs its calls through ApiCache.
 */
abstract class BaseRepository<S>(serviceClass: Class<S>, builder: AbstractServiceBuilder) {

    @get:JvmName("service")
    val service: S = builder.build(serviceClass)

    fun getService(): S = service

    fun <T> makeCall(call: Call<T>, cacheStrategy: Int, callback: ApiCache.Callback<T>) {
        ApiCache.execute(call, cacheStrategy, callback)
    }

    /** Like makeCall, giving the data of the ResultDTO envelope; an error in it fails the call. */
    fun <T> makeCallWithResultDTOResponse(call: Call<ResultDTO<T>>, maxCache: Int, callback: ApiCache.Callback<T>) {
        ApiCache.execute(call, maxCache, object : ApiCache.Callback<ResultDTO<T>> {
            override fun onDataRetrieved(data: ResultDTO<T>, expirationDate: DateTime, fromCache: Boolean, e: Exception?) {
                val value = data.data
                if (value != null) {
                    callback.onDataRetrieved(value, expirationDate, fromCache, e)
                } else {
                    callback.onDataNotRetrieved(e ?: Exception(data.error ?: "no data"))
                }
            }

            override fun onDataNotRetrieved(e: Exception?) {
                callback.onDataNotRetrieved(e)
            }
        })
    }
}
