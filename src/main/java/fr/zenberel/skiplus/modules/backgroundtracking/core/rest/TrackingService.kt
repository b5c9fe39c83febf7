/*
 * Declares the POST endpoint that receives tracking data and a builder whose base URL depends on
 * the client's region setting.
 */
package fr.zenberel.skiplus.modules.backgroundtracking.core.rest

import fr.zenberel.modules.common.config.ClientConfig
import fr.zenberel.modules.common.rest.service.AbstractServiceBuilder
import fr.zenberel.skiplus.modules.backgroundtracking.core.model.TrackingData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TrackingService {
    @POST("trackings")
    fun sendTrackingData(@Body trackingData: TrackingData): Call<ResponseBody>

    /**
     * The base URL is chosen once, when a Builder is constructed.
     */
    class Builder : AbstractServiceBuilder(getBaseUrl())

    companion object {
        private const val BASE_URL_EU = "https://eu-tracking.example/skitracking-services/api/"
        private const val BASE_URL_US = "https://us-tracking.example/skitracking-services/api/"
        private fun getBaseUrl(): String {
            // US apps use the US base, and all others use the EU one.
            return if (ClientConfig.getInstance().isAppUS) BASE_URL_US else BASE_URL_EU
        }
    }
}
