/*
 * Declares a single POST endpoint that takes a raw body and builds a Retrofit client for it, using
 * only OkHttp body types.
 */
package fr.zenberel.skiplus.modules.rossignol.core.remote

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

interface RemoteSkimeterService {

    @POST("analyse")
    fun analyse(@Body request: RequestBody): Call<ResponseBody>

    companion object {

        // This value is read when create() runs, so a change only affects services created
        // afterwards.
        var BASE_URL = "https://api.example/skimeter-services/"

        fun create(): RemoteSkimeterService {
            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .build()

            return retrofit.create(RemoteSkimeterService::class.java)
        }
    }
}
